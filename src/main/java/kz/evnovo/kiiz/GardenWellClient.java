/*
 * Registers the well's block entity renderer on the client during mod-bus renderer registration,
 * so the invisible well blocks are drawn by GardenWellRenderer.
 */
package kz.evnovo.kiiz;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class GardenWellClient {
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(GardenWellRegistry.ENTITY.get(), GardenWellRenderer::new);
    }

    private GardenWellClient() {}
}
