// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path: a list of nodes and a cursor.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Path {
	private final List<Node> nodes;
	// nodes must be mutable (truncate); copied in the constructor.
	private final BlockPos target;
	private final boolean reached;
	private int next;

	public Path(List<Node> nodes, BlockPos target, boolean reached) {
		this.nodes = new java.util.ArrayList<>(nodes);
		this.target = target;
		this.reached = reached;
	}

	public void m_77374_() { next++; }

	public boolean m_77392_() { return next >= nodes.size(); }

	public Node m_77395_() { return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1); }

	public Node m_77375_(int i) { return nodes.get(i); }

	public int m_77398_() { return nodes.size(); }

	public void m_77388_(int size) { while (nodes.size() > size) nodes.remove(nodes.size() - 1); }

	public int m_77399_() { return next; }

	public void m_77393_(int i) { next = i; }

	public Node m_77401_() { return nodes.get(next); }

	public BlockPos m_77400_() { return nodes.get(next).m_77288_(); }

	public BlockPos m_77396_(int i) { return nodes.get(i).m_77288_(); }

	public Vec3 m_77382_(Entity e, int i) {
		Node n = nodes.get(i);
		double off = (int) (e.m_20205_() + 1.0F) * 0.5;
		return new Vec3(n.f_77271_ + off, n.f_77272_, n.f_77273_ + off);
	}

	public Vec3 m_77380_(Entity e) { return m_77382_(e, next); }

	public boolean m_77387_() { return next <= 0; }

	public Node m_77402_() { return next > 0 ? nodes.get(next - 1) : null; }

	public float m_77407_() { return nodes.isEmpty() ? Float.MAX_VALUE : nodes.get(nodes.size() - 1).m_77293_(target); }

	public BlockPos m_77406_() { return target; }

	public boolean m_77403_() { return reached; }

	public boolean m_77385_(Path other) {
		if (other == null || other.nodes.size() != nodes.size()) return false;
		for (int i = 0; i < nodes.size(); i++) if (!nodes.get(i).equals(other.nodes.get(i))) return false;
		return true;
	}

	@Override
	public String toString() { return "Path(length=" + nodes.size() + ")"; }
}
