// Stand-in for Minecraft's net.minecraft.world.level.CollisionGetter: block/entity collision tests and the world border.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface CollisionGetter extends BlockGetter {
	WorldBorder m_6857_();

	List<VoxelShape> m_183134_(Entity entity, AABB box);

	default boolean m_5450_(Entity except, VoxelShape shape) { return true; }

	default boolean m_45752_(BlockState state, BlockPos pos, CollisionContext ctx) {
		VoxelShape shape = state.m_60742_(this, pos, ctx);
		return shape.m_83281_() || m_5450_(null, shape.m_83216_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
	}

	default boolean m_45756_(Entity entity, AABB box) {
		if (m_186434_(entity, box).iterator().hasNext()) return false;
		if (!m_183134_(entity, box).isEmpty()) return false;
		return entity == null || m_6857_().m_61935_(box);
	}

	default Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
		// Builds the full list up front, where vanilla returns a lazy iterable, so the first-hit
		// check in m_45756_ still scans every cell here.
		List<VoxelShape> out = new ArrayList<>();
		CollisionContext ctx = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
		int x0 = (int) Math.floor(box.f_82288_ - 1.0E-7) - 1, x1 = (int) Math.floor(box.f_82291_ + 1.0E-7) + 1;
		int y0 = (int) Math.floor(box.f_82289_ - 1.0E-7) - 1, y1 = (int) Math.floor(box.f_82292_ + 1.0E-7) + 1;
		int z0 = (int) Math.floor(box.f_82290_ - 1.0E-7) - 1, z1 = (int) Math.floor(box.f_82293_ + 1.0E-7) + 1;
		for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
			BlockPos pos = new BlockPos(x, y, z);
			BlockState state = m_8055_(pos);
			if (state.m_60795_()) continue;
			VoxelShape shape = state.m_60742_(this, pos, ctx);
			if (shape.m_83281_()) continue;
			VoxelShape moved = shape.m_83216_(x, y, z);
			for (AABB b : moved.m_83299_()) if (b.m_82381_(box)) { out.add(moved); break; }
		}
		return out;
	}
}
