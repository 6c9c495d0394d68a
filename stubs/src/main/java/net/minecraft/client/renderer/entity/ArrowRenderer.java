// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ArrowRenderer: the crossed-quad arrow model.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.projectile.AbstractArrow;

public abstract class ArrowRenderer<T extends AbstractArrow> extends EntityRenderer<T> {
	public ArrowRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	public void m_7392_(T arrow, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
		pose.m_85836_();
		// The current yaw and pitch are used with no partial-tick lerp or shake tilt, both of
		// which Minecraft's arrow renderer applies.
		pose.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(arrow.m_146908_() - 90F)));
		pose.m_252781_(new Quaternionf().rotationZ((float) Math.toRadians(arrow.m_146909_())));
		pose.m_85841_(0.05625F, 0.05625F, 0.05625F);
		VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(m_5478_(arrow)));
		PoseStack.Pose last = pose.m_85850_();
		for (int q = 0; q < 6; q++) {
			float[][] c = q < 2 ? new float[][] {{-7, -2, -2}, {-7, -2, 2}, {-7, 2, 2}, {-7, 2, -2}}
					: new float[][] {{-8, -2, 0}, {8, -2, 0}, {8, 2, 0}, {-8, 2, 0}};
			// Every vertex gets texture coordinate 0,0 and normal 0,1,0, unlike Minecraft's
			// per-vertex mapping.
			for (float[] v : c)
				vc.m_252986_(last.m_252922_(), v[0], v[1], v[2]).m_6122_(255, 255, 255, 255).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
						.m_85969_(light).m_252939_(last.m_252943_(), 0, 1, 0).m_5752_();
			if (q >= 2) pose.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(90)));
		}
		pose.m_85849_();
		super.m_7392_(arrow, yaw, partialTick, pose, buffers, light);
	}
}
