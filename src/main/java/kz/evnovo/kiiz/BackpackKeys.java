/*
 * At the end phase of each client tick, calls BackpackClient.cleanup, then loops while
 * BackpackClient.OPEN.m_90859_ is true, calling BackpackRegistry.requestOpen on each pass where
 * mc.f_91074_ is set and mc.f_91080_ is null.
 */
package kz.evnovo.kiiz;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kiizui", value = Dist.CLIENT)
public final class BackpackKeys {
    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        BackpackClient.cleanup();
        while (BackpackClient.OPEN.m_90859_()) {
            var mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null && mc.f_91080_ == null) BackpackRegistry.requestOpen();
        }
    }
}
