// Stand-in for Minecraft's net.minecraft.core.Vec3i: immutable integer vector.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
	protected int x, y, z;

	public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

	public int m_123341_() { return x; }
	public int m_123342_() { return y; }
	public int m_123343_() { return z; }

	public Vec3i m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz); }
	public Vec3i m_121955_(Vec3i o) { return m_7918_(o.x, o.y, o.z); }
	public Vec3i m_121996_(Vec3i o) { return m_7918_(-o.x, -o.y, -o.z); }
	public Vec3i m_7494_() { return m_6630_(1); }
	public Vec3i m_6630_(int n) { return m_5484_(Direction.UP, n); }
	public Vec3i m_7495_() { return m_6625_(1); }
	public Vec3i m_6625_(int n) { return m_5484_(Direction.DOWN, n); }
	public Vec3i m_121945_(Direction d) { return m_5484_(d, 1); }
	public Vec3i m_5484_(Direction d, int n) { return n == 0 ? this : new Vec3i(x + d.m_122429_() * n, y + d.m_122430_() * n, z + d.m_122431_() * n); }

	public double m_123331_(Vec3i o) { return m_203193_(o.x, o.y, o.z) ; }
	private double m_203193_(double px, double py, double pz) { double a = x - px, b = y - py, c = z - pz; return a * a + b * b + c * c; }
	public int m_123333_(Vec3i o) { return Math.abs(x - o.x) + Math.abs(y - o.y) + Math.abs(z - o.z); }

	@Override public boolean equals(Object o) { return this == o || o instanceof Vec3i v && v.x == x && v.y == y && v.z == z; }
	@Override public int hashCode() { return (y + z * 31) * 31 + x; }
	@Override public int compareTo(Vec3i o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
	@Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
