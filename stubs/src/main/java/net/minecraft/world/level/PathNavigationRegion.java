// Stand-in for Minecraft's net.minecraft.world.level.PathNavigationRegion: the block view a path search reads (here the level itself).
package net.minecraft.world.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class PathNavigationRegion implements CollisionGetter {
	protected final Level f_47164_;

	/**
	 * The from and to corners are ignored and every read goes to the live level, while the game's
	 * region holds only the chunks between them.
	 */
	public PathNavigationRegion(Level level, BlockPos from, BlockPos to) { f_47164_ = level; }

	@Override public BlockEntity m_7702_(BlockPos pos) { return f_47164_.m_7702_(pos); }
	@Override public BlockState m_8055_(BlockPos pos) { return f_47164_.m_8055_(pos); }
	@Override public FluidState m_6425_(BlockPos pos) { return f_47164_.m_6425_(pos); }
	@Override public int m_141928_() { return f_47164_.m_141928_(); }
	@Override public int m_141937_() { return f_47164_.m_141937_(); }
	@Override public WorldBorder m_6857_() { return f_47164_.m_6857_(); }
	@Override public List<VoxelShape> m_183134_(Entity entity, AABB box) { return List.of(); }
}
