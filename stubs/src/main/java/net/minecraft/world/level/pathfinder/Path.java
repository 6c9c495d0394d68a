// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path: a list of nodes and a cursor.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;

public class Path {
	private final List<Node> nodes;
	// nodes must be mutable (truncate); copied in the constructor.
	private final BlockPos target;
	private final boolean reached;
	private int next;

	public Path(List<Node> nodes, BlockPos target, boolean reached) {
		// The game keeps the caller's list itself; here later edits to that list don't reach the
		// path.
		this.nodes = new java.util.ArrayList<>(nodes);
		this.target = target;
		this.reached = reached;
	}

	public void m_77374_() { next++; }

	public boolean m_77392_() { return next >= nodes.size(); }

	public Node m_77375_(int i) { return nodes.get(i); }

	public int m_77398_() { return nodes.size(); }

	public int m_77399_() { return next; }

	public Node m_77401_() { return nodes.get(next); }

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
