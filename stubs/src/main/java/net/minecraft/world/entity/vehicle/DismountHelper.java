// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.DismountHelper: finds a safe spot to step off a vehicle.
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DismountHelper {
	// Floor height relative to pos: the cell's own top, or the cell below when it is a full block; -inf if none.
	public static double m_38463_(BlockGetter level, BlockPos pos) {
		VoxelShape here = level.m_8055_(pos).m_60812_(level, pos);
		if (!here.m_83281_()) return here.m_83297_(Direction.Axis.Y);
		BlockPos below = pos.m_7495_();
		VoxelShape under = level.m_8055_(below).m_60812_(level, below);
		double top = under.m_83281_() ? Double.NEGATIVE_INFINITY : under.m_83297_(Direction.Axis.Y);
		return top >= 1.0 ? top - 1.0 : Double.NEGATIVE_INFINITY;
	}

	public static boolean m_38439_(double floor) {
		return !Double.isInfinite(floor) && floor < 1.0;
	}

	/**
	 * The boolean argument is ignored here; Minecraft uses it to reject dangerous blocks such as
	 * fire.
	 */
	public static Vec3 m_38441_(EntityType<?> type, CollisionGetter level, BlockPos pos, boolean ignoreCollision) {
		double floor = m_38463_(level, pos);
		if (!m_38439_(floor)) return null;
		Vec3 at = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + floor, pos.m_123343_() + 0.5);
		double hw = type.m_20678_() / 2.0;
		AABB box = new AABB(at.f_82479_ - hw, at.f_82480_, at.f_82481_ - hw, at.f_82479_ + hw, at.f_82480_ + type.m_20679_(), at.f_82481_ + hw);
		return level.m_45756_(null, box.m_82400_(-1.0E-6)) ? at : null;
	}
}
