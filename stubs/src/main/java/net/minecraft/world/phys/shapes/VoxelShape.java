// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: a shape kept as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
	final List<AABB> boxes;

	VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

	public boolean m_83281_() { return boxes.isEmpty(); }
	public List<AABB> m_83299_() { return new ArrayList<>(boxes); }
	public void m_83286_(Shapes.DoubleLineConsumer c) { for (AABB b : boxes) c.m_83161_(b.f_82288_, b.f_82289_, b.f_82290_, b.f_82291_, b.f_82292_, b.f_82293_); }
	/**
	 * Returns this shape as is; Minecraft's version rebuilds it by joining its boxes.
	 */
	public VoxelShape m_83296_() { return this; }

	public double m_83297_(Direction.Axis a) { double v = Double.NEGATIVE_INFINITY; for (AABB b : boxes) v = Math.max(v, b.m_82374_(a)); return v; }

	public AABB m_83215_() {
		if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
		AABB r = boxes.get(0); for (AABB b : boxes) r = r.m_82323_(b); return r;
	}

	public VoxelShape m_83216_(double x, double y, double z) { List<AABB> l = new ArrayList<>(); for (AABB b : boxes) l.add(b.m_82386_(x, y, z)); return new VoxelShape(l); }

	/**
	 * Minecraft returns null for an empty shape or a segment whose squared length is under 1e-7;
	 * this stub still tests them.
	 */
	public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
		BlockHitResult best = null; double bd = Double.MAX_VALUE;
		for (AABB b : boxes) {
			AABB w = b.m_82338_(pos);
			// Tests the start point itself; Minecraft tests a point nudged 0.001 of the way toward
			// the end and returns that point.
			if (w.m_82390_(from)) return new BlockHitResult(from, Direction.m_122372_((float) (from.f_82479_ - to.f_82479_), (float) (from.f_82480_ - to.f_82480_), (float) (from.f_82481_ - to.f_82481_)), pos, true);
			Optional<Vec3> hit = w.m_82371_(from, to);
			if (hit.isPresent() && hit.get().m_82557_(from) < bd) { bd = hit.get().m_82557_(from); best = new BlockHitResult(hit.get(), face(w, hit.get()), pos, false); }
		}
		return best;
	}

	private static Direction face(AABB b, Vec3 p) {
		double[] d = {p.f_82479_ - b.f_82288_, b.f_82291_ - p.f_82479_, p.f_82480_ - b.f_82289_, b.f_82292_ - p.f_82480_, p.f_82481_ - b.f_82290_, b.f_82293_ - p.f_82481_};
		Direction[] f = {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH};
		int i = 0; for (int k = 1; k < 6; k++) if (Math.abs(d[k]) < Math.abs(d[i])) i = k;
		return f[i];
	}

	@Override public String toString() { return "VoxelShape" + boxes; }
}
