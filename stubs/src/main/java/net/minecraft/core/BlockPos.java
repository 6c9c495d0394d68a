// Stand-in for Minecraft's net.minecraft.core.BlockPos: block coordinates.
package net.minecraft.core;

import java.util.Iterator;

public class BlockPos extends Vec3i {
	public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

	public BlockPos(int x, int y, int z) { super(x, y, z); }
	public BlockPos(Vec3i v) { this(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

	public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
	public static BlockPos m_274446_(Position p) { return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_()); }

	// packed like the real game: 26 bits x, 26 bits z, 12 bits y
	public long m_121878_() { return m_121882_(x, y, z); }
	public static long m_121882_(int x, int y, int z) { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL); }
	public static int m_121983_(long v) { return (int) (v >> 38); }
	public static int m_122008_(long v) { return (int) (v << 52 >> 52); }
	public static int m_122015_(long v) { return (int) (v << 26 >> 38); }
	public static BlockPos m_122022_(long v) { return new BlockPos(m_121983_(v), m_122008_(v), m_122015_(v)); }

	@Override public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz); }
	public BlockPos m_121955_(Vec3i o) { return m_7918_(o.m_123341_(), o.m_123342_(), o.m_123343_()); }
	public BlockPos m_121996_(Vec3i o) { return m_7918_(-o.m_123341_(), -o.m_123342_(), -o.m_123343_()); }
	@Override public BlockPos m_7494_() { return m_5484_(Direction.UP, 1); }
	@Override public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }
	@Override public BlockPos m_7495_() { return m_5484_(Direction.DOWN, 1); }
	@Override public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }
	public BlockPos m_122019_() { return m_5484_(Direction.SOUTH, 1); }
	public BlockPos m_122024_() { return m_5484_(Direction.WEST, 1); }
	public BlockPos m_122029_() { return m_5484_(Direction.EAST, 1); }
	@Override public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
	@Override public BlockPos m_5484_(Direction d, int n) { return n == 0 ? this : new BlockPos(x + d.m_122429_() * n, y + d.m_122430_() * n, z + d.m_122431_() * n); }
	public BlockPos m_7949_() { return this; }

	public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
		int x0 = Math.min(a.x, b.x), y0 = Math.min(a.y, b.y), z0 = Math.min(a.z, b.z);
		int x1 = Math.max(a.x, b.x), y1 = Math.max(a.y, b.y), z1 = Math.max(a.z, b.z);
		return m_121976_(x0, y0, z0, x1, y1, z1);
	}

	public static Iterable<BlockPos> m_121976_(int x0, int y0, int z0, int x1, int y1, int z1) {
		return () -> new Iterator<>() {
			final int w = x1 - x0 + 1, d = z1 - z0 + 1; final long n = (long) w * (y1 - y0 + 1) * d; long i;
			final MutableBlockPos cursor = new MutableBlockPos();
			public boolean hasNext() { return i < n; }
			// Visits x fastest, then z, then y, unlike the game, which goes x, then y, then z. In
			// a 2x2x2 box the third position here is (x0, y0, z0+1), where the game gives (x0,
			// y0+1, z0).
			public BlockPos next() { long k = i++; return cursor.m_122178_(x0 + (int) (k % w), y0 + (int) (k / w / d), z0 + (int) (k / w % d)); }
		};
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() { super(0, 0, 0); }
		public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
		public MutableBlockPos(double x, double y, double z) { this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

		public MutableBlockPos m_122178_(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
		@Override public BlockPos m_7949_() { return new BlockPos(x, y, z); }
	}
}
