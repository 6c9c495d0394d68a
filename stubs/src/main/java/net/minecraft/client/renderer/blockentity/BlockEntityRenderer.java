// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderer: per-frame block entity drawing.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity> {
	void m_6922_(T blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay);

	default boolean m_5932_(T blockEntity) {
		return false;
	}

	default int m_142163_() {
		return 64;
	}

	default boolean m_142756_(T blockEntity, Vec3 camera) {
		BlockPos p = blockEntity.m_58899_();
		double dx = p.m_123341_() + 0.5 - camera.f_82479_, dy = p.m_123342_() + 0.5 - camera.f_82480_, dz = p.m_123343_() + 0.5 - camera.f_82481_;
		return dx * dx + dy * dy + dz * dz < (double) m_142163_() * m_142163_();
	}
}
