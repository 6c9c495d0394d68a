// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter: block, block entity and fluid reads, ray clip.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
	BlockEntity m_7702_(BlockPos pos);

	BlockState m_8055_(BlockPos pos);

	FluidState m_6425_(BlockPos pos);

	// Walks the cells the ray crosses (grid traversal) and returns the first shape hit.
	default BlockHitResult m_45547_(ClipContext ctx) {
		// Only block shapes are tested; unlike vanilla, fluid shapes are never checked, so the
		// context's fluid mode has no effect.
		Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
		if (from.equals(to)) return miss(from, to);
		double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
		int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
		int ex = (int) Math.floor(to.f_82479_), ey = (int) Math.floor(to.f_82480_), ez = (int) Math.floor(to.f_82481_);
		int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
		double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
		double tx = tdx * (sx > 0 ? 1 - frac(from.f_82479_) : frac(from.f_82479_));
		double ty = tdy * (sy > 0 ? 1 - frac(from.f_82480_) : frac(from.f_82480_));
		double tz = tdz * (sz > 0 ? 1 - frac(from.f_82481_) : frac(from.f_82481_));
		// Gives up after 4096 cells and reports a miss, while vanilla's traversal has no step
		// limit.
		for (int guard = 0; guard < 4096; guard++) {
			BlockPos pos = new BlockPos(x, y, z);
			BlockState state = m_8055_(pos);
			VoxelShape shape = ctx.m_45694_(state, this, pos);
			if (!shape.m_83281_()) {
				BlockHitResult hit = shape.m_83220_(from, to, pos);
				if (hit != null) return hit;
			}
			if (x == ex && y == ey && z == ez) break;
			if (tx > 1 && ty > 1 && tz > 1) break;
			if (tx < ty && tx < tz) { x += sx; tx += tdx; }
			else if (ty < tz) { y += sy; ty += tdy; }
			else { z += sz; tz += tdz; }
		}
		return miss(from, to);
	}

	private static double frac(double v) { return v - Math.floor(v); }

	private static BlockHitResult miss(Vec3 from, Vec3 to) {
		double dx = from.f_82479_ - to.f_82479_, dy = from.f_82480_ - to.f_82480_, dz = from.f_82481_ - to.f_82481_;
		Direction d = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? Direction.EAST : Direction.WEST)
				: Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.UP : Direction.DOWN) : (dz > 0 ? Direction.SOUTH : Direction.NORTH);
		return BlockHitResult.m_82426_(to, d, BlockPos.m_274446_(to));
	}
}
