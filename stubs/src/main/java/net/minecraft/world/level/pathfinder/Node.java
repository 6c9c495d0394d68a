// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Node: one cell of a path.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Node {
	public final int f_77271_, f_77272_, f_77273_;
	public BlockPathTypes f_77282_ = BlockPathTypes.BLOCKED;

	public Node(int x, int y, int z) { f_77271_ = x; f_77272_ = y; f_77273_ = z; }

	public float m_77293_(BlockPos p) { float dx = p.m_123341_() - f_77271_, dy = p.m_123342_() - f_77272_, dz = p.m_123343_() - f_77273_; return (float) Math.sqrt(dx * dx + dy * dy + dz * dz); }

	@Override
	public boolean equals(Object o) { return o instanceof Node n && n.f_77271_ == f_77271_ && n.f_77272_ == f_77272_ && n.f_77273_ == f_77273_; }

	/**
	 * Lacks the game's sign bits for negative x and z, so more hashes collide.
	 */
	@Override
	public int hashCode() { return (f_77272_ & 255) | (f_77271_ & 32767) << 8 | (f_77273_ & 32767) << 24; }

	@Override
	public String toString() { return "Node{x=" + f_77271_ + ", y=" + f_77272_ + ", z=" + f_77273_ + "}"; }
}
