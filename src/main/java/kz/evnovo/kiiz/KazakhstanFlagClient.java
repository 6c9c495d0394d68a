/*
 * Client-only mod-bus hook that binds KazakhstanFlagRenderer to the flag's block entity type when
 * block entity renderers are registered.
 */
package kz.evnovo.kiiz;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class KazakhstanFlagClient {
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(KazakhstanFlagRegistry.TYPE, KazakhstanFlagRenderer::new);
    }

    private KazakhstanFlagClient() {}
}
