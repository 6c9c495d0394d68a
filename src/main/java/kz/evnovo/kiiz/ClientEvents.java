/*
 * Client-only mod-bus handlers that load the yurt shader and bind renderers to the mod's entity
 * and block entity types.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {
	@SubscribeEvent public static void shaders(RegisterShadersEvent e) throws IOException {
		// Runs on each shader registration and clears YurtRenderer's mesh first. The callback
		// stores the loaded instance in YurtRenderer.shader, and an IOException while loading
		// propagates out of the handler.
		YurtRenderer.clearMesh();
		e.registerShader(new ShaderInstance(e.getResourceProvider(), new ResourceLocation("kiizui", "yurt"), DefaultVertexFormat.f_85812_),
			s -> YurtRenderer.shader = s);
	}
	@SubscribeEvent public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
		// NoopRenderer draws nothing, so GIRL, DASTARKHAN, FEAST_BED, FEAST_SEAT and SEAT show no
		// model through their entity renderer.
		e.registerEntityRenderer(KiizUi.GIRL.get(), NoopRenderer::new);
		e.registerEntityRenderer(KiizUi.DASTARKHAN.get(), NoopRenderer::new);
		e.registerEntityRenderer(KiizUi.FEAST_BED.get(), NoopRenderer::new);
		e.registerEntityRenderer(KiizUi.FEAST_SEAT.get(), NoopRenderer::new);
		e.registerEntityRenderer(KiizUi.NET_FISH.get(), NetFishRenderer::new);
		// CarRenderer::new builds its Model here, and that Model reads the car JSON.
		e.registerEntityRenderer(KiizUi.CAR.get(), CarRenderer::new);
		e.registerEntityRenderer(KiizUi.AZAMAT_ARROW.get(), AzamatArrowRenderer::new);
		e.registerEntityRenderer(KiizUi.AZAMAT.get(), AzamatRenderer::new);
		e.registerBlockEntityRenderer(KiizUi.YURT_ENTITY.get(), YurtRenderer::new);
		e.registerBlockEntityRenderer(KiizUi.NET_ENTITY.get(), FishingNetRenderer::new);
		e.registerEntityRenderer(KiizUi.SEAT.get(), NoopRenderer::new);
	}
}
