/*
 * Client-side mod-bus hooks for the girl entity. They bind its entity type to PreviewGirlRenderer
 * and, on every shader registration, clear renderer state and load the kiizui girl_skin shader.
 * openMenu shows the command screen for a given entity id.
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
public final class PreviewGirlClient {
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) { event.registerEntityRenderer(PreviewGirlRegistry.TYPE.get(), PreviewGirlRenderer::new); }
    @SubscribeEvent
    public static void reload(RegisterShadersEvent event) throws IOException {
        PreviewGirlRenderer.clear();
        // Building the ShaderInstance reads the shader through the event's resource provider and
        // can throw IOException, which this handler passes on; the callback stores the loaded
        // instance in the renderer's static field.
        event.registerShader(new ShaderInstance(event.getResourceProvider(), new ResourceLocation("kiizui", "girl_skin"), DefaultVertexFormat.f_85812_), instance -> PreviewGirlRenderer.shader = instance);
    }
    public static void openMenu(int entityId) { Minecraft.m_91087_().m_91152_(new GirlCommandScreen(entityId)); }
    private PreviewGirlClient() { }
}
