// Stand-in for Forge's net.minecraftforge.client.event.RegisterShadersEvent: mods load shader instances.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterShadersEvent extends Event implements IModBusEvent {
    public static final List<ShaderInstance> SHADERS = new ArrayList<>();
    private final ResourceProvider resourceProvider;

    public RegisterShadersEvent(ResourceProvider resourceProvider) { this.resourceProvider = resourceProvider; }

    public ResourceProvider getResourceProvider() { return resourceProvider; }

    // the shader is "loaded" at once, so its callback runs now
    public void registerShader(ShaderInstance shaderInstance, Consumer<ShaderInstance> onLoaded) {
        // Forge only adds the pair to a list; the game runs each callback after the event.
        SHADERS.add(shaderInstance);
        onLoaded.accept(shaderInstance);
    }
}
