// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.PathFinder: a small A* over the evaluator's walkable cells.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.PathNavigationRegion;

public class PathFinder {
	private static final int[][] DIRS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
	private final NodeEvaluator f_77422_;
	private final int f_77421_;

	public PathFinder(NodeEvaluator evaluator, int maxVisitedNodes) {
		f_77422_ = evaluator;
		f_77421_ = maxVisitedNodes;
	}

	// Stand-in convenience for PathNavigation: one target, from `start`.
	public Path findPath(net.minecraft.world.level.Level level, Mob mob, BlockPos start, BlockPos target, int reach) {
		PathNavigationRegion region = new PathNavigationRegion(level, start, target);
		f_77422_.m_6028_(region, mob);
		try {
			// Range is fixed at 64 blocks here; the game takes range and targets from the caller.
			return standinFind(region, mob, start, Set.of(target.m_7949_()), 64.0F, reach, f_77421_);
		} finally {
			f_77422_.m_6802_();
		}
	}

	private float malus(BlockGetter level, Mob mob, int x, int y, int z) {
		BlockPathTypes feet = f_77422_.m_7209_(level, x, y, z, mob);
		if (feet == BlockPathTypes.OPEN || feet == BlockPathTypes.BLOCKED) return -1;
		float m = mob.m_21439_(feet);
		if (m < 0) return -1;
		BlockPathTypes head = f_77422_.m_8086_(level, x, y + 1, z);
		if (head == BlockPathTypes.BLOCKED || head == BlockPathTypes.FENCE || head == BlockPathTypes.DOOR_WOOD_CLOSED && !f_77422_.m_77360_()) return -1;
		return m;
	}

	private boolean free(BlockGetter level, int x, int y, int z) {
		BlockPathTypes t = f_77422_.m_8086_(level, x, y, z);
		return t == BlockPathTypes.OPEN || t == BlockPathTypes.DOOR_OPEN;
	}

	private Path standinFind(BlockGetter level, Mob mob, BlockPos start, Set<BlockPos> targets, float maxRange, int reach, int maxVisited) {
		if (targets.isEmpty()) return null;
		Map<Node, Node> parent = new HashMap<>();
		Map<Node, Float> cost = new HashMap<>();
		PriorityQueue<Object[]> open = new PriorityQueue<>((a, b) -> Float.compare((Float) a[1], (Float) b[1]));
		Node first = new Node(start.m_123341_(), start.m_123342_(), start.m_123343_());
		cost.put(first, 0f);
		open.add(new Object[] {first, h(first, targets)});
		Node best = first;
		float bestH = h(first, targets);
		BlockPos reachedTarget = null;
		int visited = 0;
		// The limit never drops below 64 here; the game scales it by a depth multiplier.
		while (!open.isEmpty() && visited++ < Math.max(64, maxVisited)) {
			Node n = (Node) open.poll()[0];
			for (BlockPos t : targets) if (manhattan(n, t) <= reach) { reachedTarget = t; break; }
			if (reachedTarget != null) { best = n; break; }
			float hn = h(n, targets);
			if (hn < bestH) { bestH = hn; best = n; }
			// Only flat directions, one up or three down, are tried; the game also steps
			// diagonally and drops as far as the mob may fall.
			for (int[] d : DIRS) {
				int x = n.f_77271_ + d[0], z = n.f_77273_ + d[1];
				Node next = null;
				float m = malus(level, mob, x, n.f_77272_, z);
				if (m >= 0) next = new Node(x, n.f_77272_, z);
				else if (free(level, n.f_77271_, n.f_77272_ + 2, n.f_77273_) && (m = malus(level, mob, x, n.f_77272_ + 1, z)) >= 0) next = new Node(x, n.f_77272_ + 1, z);
				else if (free(level, x, n.f_77272_, z) && free(level, x, n.f_77272_ + 1, z)) {
					for (int y = n.f_77272_ - 1; y >= n.f_77272_ - 3 && next == null; y--) {
						if ((m = malus(level, mob, x, y, z)) >= 0) next = new Node(x, y, z);
						else if (!free(level, x, y, z)) break;
					}
				}
				if (next == null || next.m_77293_(start) > maxRange) continue;
				// Every step costs 1 plus malus; the game uses the step's true length, so rises
				// cost more.
				float c = cost.get(n) + 1 + m;
				Float old = cost.get(next);
				if (old != null && old <= c) continue;
				cost.put(next, c);
				parent.put(next, n);
				next.f_77282_ = BlockPathTypes.WALKABLE;
				open.add(new Object[] {next, c + h(next, targets)});
			}
		}
		List<Node> nodes = new ArrayList<>();
		for (Node n = best; n != null; n = parent.get(n)) nodes.add(n);
		Collections.reverse(nodes);
		BlockPos target = reachedTarget != null ? reachedTarget : nearest(best, targets);
		return new Path(nodes, target, reachedTarget != null);
	}

	private static int manhattan(Node n, BlockPos t) { return Math.abs(n.f_77271_ - t.m_123341_()) + Math.abs(n.f_77272_ - t.m_123342_()) + Math.abs(n.f_77273_ - t.m_123343_()); }

	private static float h(Node n, Set<BlockPos> targets) { float b = Float.MAX_VALUE; for (BlockPos t : targets) b = Math.min(b, n.m_77293_(t)); return b; }

	private static BlockPos nearest(Node n, Set<BlockPos> targets) { BlockPos b = null; for (BlockPos t : targets) if (b == null || n.m_77293_(t) < n.m_77293_(b)) b = t; return b; }
}
