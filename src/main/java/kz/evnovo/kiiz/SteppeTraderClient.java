/*
 * Client-only mod-bus handlers for the steppe trader. One registers SteppeTraderRenderer for
 * SteppeTraderRegistry.TYPE; the other builds the kiizui:trader_skin shader and passes the loaded
 * instance to SteppeTraderRenderer.shader through the registration callback.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SteppeTraderClient {
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SteppeTraderRegistry.TYPE.get(), SteppeTraderRenderer::new);
    }

    @SubscribeEvent
    public static void shaders(RegisterShadersEvent event) throws IOException {
        // Clears renderer state before the new shader is registered, since this event fires again
        // on resource reload and the callback then stores the fresh instance.
        SteppeTraderRenderer.clear();
        event.registerShader(new ShaderInstance(event.getResourceProvider(),
                new ResourceLocation("kiizui", "trader_skin"), DefaultVertexFormat.f_85812_), shader -> SteppeTraderRenderer.shader = shader);
    }
}
