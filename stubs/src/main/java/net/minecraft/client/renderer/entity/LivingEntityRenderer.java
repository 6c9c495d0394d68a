// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer: model + layers pipeline.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
		implements RenderLayerParent<T, M> {
	protected M f_115290_;
	protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

	public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
		f_115290_ = model;
		f_114477_ = shadowRadius;
	}

	public final boolean m_115326_(RenderLayer<T, M> layer) {
		return f_115291_.add(layer);
	}

	public M m_7200_() {
		return f_115290_;
	}

	public List<RenderLayer<T, M>> layers() {
		return f_115291_;
	}

	// setupRotations, scale, flip, setupAnim, model draw, then each layer; no walk animation or hurt tint.
	public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
		if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<T, M>(entity, this, partialTick, pose, buffers, light))) return;
		pose.m_85836_();
		f_115290_.f_102609_ = entity.m_20159_();
		// Young stays false, so baby mobs draw at adult proportions; Minecraft sets it from the
		// entity's baby state.
		f_115290_.f_102610_ = false;
		float bodyYaw = lerpDegrees(partialTick, entity.f_20884_, entity.f_20883_);
		float headYaw = lerpDegrees(partialTick, entity.f_20886_, entity.f_20885_);
		float headPitch = entity.f_19860_ + (entity.m_146909_() - entity.f_19860_) * partialTick;
		float age = entity.f_19797_ + partialTick;
		m_7523_(entity, pose, age, bodyYaw, partialTick);
		pose.m_85841_(-1, -1, 1);
		m_7546_(entity, pose, partialTick);
		pose.m_85837_(0, -1.501F, 0);
		f_115290_.m_6839_(entity, 0, 0, partialTick);
		f_115290_.m_6973_(entity, 0, 0, age, headYaw - bodyYaw, headPitch);
		RenderType type = f_115290_.m_103119_(m_5478_(entity));
		f_115290_.m_7695_(pose, buffers.m_6299_(type), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
		for (RenderLayer<T, M> layer : f_115291_) layer.m_6494_(pose, buffers, light, entity, 0, 0, partialTick, age, headYaw - bodyYaw, headPitch);
		pose.m_85849_();
		super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
		MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<T, M>(entity, this, partialTick, pose, buffers, light));
	}

	static float lerpDegrees(float t, float from, float to) {
		float d = to - from;
		while (d < -180) d += 360;
		while (d >= 180) d -= 360;
		return from + t * d;
	}

	protected void m_7523_(T entity, PoseStack pose, float ageInTicks, float bodyYaw, float partialTick) {
		pose.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180F - bodyYaw)));
		// A dead entity tips the full flip at once; Minecraft eases it in over the death ticks and
		// also handles sleeping, spin attacks and upside-down names.
		if (!entity.m_6084_()) pose.m_252781_(new Quaternionf().rotationZ((float) Math.toRadians(m_6441_(entity))));
	}

	protected void m_7546_(T entity, PoseStack pose, float partialTick) {
	}

	protected float m_6441_(T entity) {
		return 90F;
	}
}
