// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer: base entity renderer (draws nothing itself).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderer<T extends Entity> {
	protected final EntityRenderDispatcher f_114476_;
	private final Font font;
	protected float f_114477_; // shadowRadius

	protected EntityRenderer(EntityRendererProvider.Context context) {
		f_114476_ = context.m_174022_();
		font = context.m_174028_();
	}

	/**
	 * Always true here; Minecraft checks the entity's render distance and culls its bounding box
	 * against the frustum.
	 */
	public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
		return true;
	}

	// Only the name tag: Forge's RenderNameTagEvent decides (DENY hides it, ALLOW forces it).
	public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
		RenderNameTagEvent event = new RenderNameTagEvent(entity, entity.m_5446_(), this, pose, buffers, light, partialTick);
		MinecraftForge.EVENT_BUS.post(event);
		if (event.getResult() != Event.Result.DENY && (event.getResult() == Event.Result.ALLOW || m_6512_(entity)))
			m_7649_(entity, event.getContent(), pose, buffers, light);
	}

	protected boolean m_6512_(T entity) {
		return entity.m_8077_();
	}

	protected void m_7649_(T entity, Component name, PoseStack pose, MultiBufferSource buffers, int light) {
		// No distance limit or turn toward the camera is applied; Minecraft does both and also
		// draws a see-through pass.
		pose.m_85836_();
		pose.m_85837_(0, entity.m_20206_() + 0.5, 0);
		pose.m_85841_(-0.025F, -0.025F, 0.025F);
		font.m_272077_(name, -font.m_92852_(name) / 2F, 0, 0x20FFFFFF, false, pose.m_85850_().m_252922_(), buffers, Font.DisplayMode.NORMAL, 0, light);
		pose.m_85849_();
	}

	public abstract ResourceLocation m_5478_(T entity);

	public float shadowRadius() {
		return f_114477_;
	}
}
