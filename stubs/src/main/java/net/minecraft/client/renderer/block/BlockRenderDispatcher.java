// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockRenderDispatcher: block models drawn as a unit cube.
package net.minecraft.client.renderer.block;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
	/**
	 * The state is ignored: every block becomes the same white unit cube, where Minecraft draws
	 * the state's baked model.
	 */
	public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
		VertexConsumer vc = buffers.m_6299_(RenderType.m_110463_());
		Matrix4f m = pose.m_85850_().m_252922_();
		Matrix3f n = pose.m_85850_().m_252943_();
		for (int face = 0; face < 6; face++) {
			int axis = face / 2;
			float c = face % 2;
			for (int i = 0; i < 4; i++) {
				float a = i == 1 || i == 2 ? 1 : 0, b = i >= 2 ? 1 : 0;
				float x = axis == 0 ? c : a, y = axis == 1 ? c : axis == 0 ? a : b, z = axis == 2 ? c : b;
				vc.m_252986_(m, x, y, z).m_6122_(255, 255, 255, 255).m_7421_(a, b).m_86008_(overlay).m_85969_(light)
						.m_252939_(n, axis == 0 ? c * 2 - 1 : 0, axis == 1 ? c * 2 - 1 : 0, axis == 2 ? c * 2 - 1 : 0).m_5752_();
			}
		}
	}
}
