// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent: mods add key mappings.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    // every registered mapping; the host looks keys up here by name
    public static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    public void register(KeyMapping key) { MAPPINGS.add(key); }
}
