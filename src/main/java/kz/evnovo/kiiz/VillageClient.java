/*
 * Subscribes on the client to mod-bus events. It registers the village block entity renderer and
 * loads the village_skin shader into VillageRenderer.shader. It also opens the biography screen on
 * request.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class VillageClient {
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers renderers) {
        renderers.registerBlockEntityRenderer(VillageRegistry.BE.get(), VillageRenderer::new);
    }

    @SubscribeEvent
    public static void shaders(RegisterShadersEvent event) throws IOException {
        // VillageRenderer.clear runs each time shaders are registered, before the new instance is
        // stored.
        VillageRenderer.clear();
        // The callback keeps the loaded shader in a static field that VillageRenderer reads.
        event.registerShader(new ShaderInstance(event.getResourceProvider(),
            new ResourceLocation("kiizui", "village_skin"), DefaultVertexFormat.f_85812_),
            shader -> VillageRenderer.shader = shader);
    }

    static void openBiography() {
        Minecraft.m_91087_().m_91152_(new VillageBiography());
    }
}
