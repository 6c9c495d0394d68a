// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes: shape factories (union keeps all boxes).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
	private static final VoxelShape EMPTY = new VoxelShape(List.of());
	private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

	public static VoxelShape m_83040_() { return EMPTY; }
	public static VoxelShape m_83144_() { return BLOCK; }

	public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) {
		if (x0 > x1 || y0 > y1 || z0 > z1) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
		return m_83064_(new AABB(x0, y0, z0, x1, y1, z1));
	}

	/**
	 * Minecraft also empties sizes under 1e-7; here only non-positive ones.
	 */
	public static VoxelShape m_83064_(AABB b) { return b.m_82376_() <= 0 || b.m_82385_() <= 0 || b.m_170388_() <= 0 ? EMPTY : new VoxelShape(List.of(b)); }

	/**
	 * Minecraft merges into one voxel grid, so box lists can differ.
	 */
	public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
		if (a.m_83281_()) return b;
		if (b.m_83281_()) return a;
		List<AABB> l = new ArrayList<>(a.boxes); l.addAll(b.boxes); return new VoxelShape(l);
	}

	public interface DoubleLineConsumer {
		void m_83161_(double x0, double y0, double z0, double x1, double y1, double z1);
	}
}
