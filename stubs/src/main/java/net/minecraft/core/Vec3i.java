// Stand-in for Minecraft's net.minecraft.core.Vec3i: immutable integer vector.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
	public static final Vec3i f_123288_ = new Vec3i(0, 0, 0);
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
	public Vec3i m_119925_(Vec3i o) { return new Vec3i(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x); }

	public double m_123331_(Vec3i o) { return m_203193_(o.x, o.y, o.z) ; }
	private double m_203193_(double px, double py, double pz) { double a = x - px, b = y - py, c = z - pz; return a * a + b * b + c * c; }
	public double m_203198_(double px, double py, double pz) { double a = x + .5 - px, b = y + .5 - py, c = z + .5 - pz; return a * a + b * b + c * c; }
	public boolean m_123314_(Vec3i o, double dist) { return m_123331_(o) < dist * dist; }
	public boolean m_203195_(Position p, double dist) { return m_203198_(p.m_7096_(), p.m_7098_(), p.m_7094_()) < dist * dist; }
	public int m_123333_(Vec3i o) { return Math.abs(x - o.x) + Math.abs(y - o.y) + Math.abs(z - o.z); }
	public int m_123304_(Direction.Axis a) { return a.m_7863_(x, y, z); }

	@Override public boolean equals(Object o) { return this == o || o instanceof Vec3i v && v.x == x && v.y == y && v.z == z; }
	@Override public int hashCode() { return (y + z * 31) * 31 + x; }
	@Override public int compareTo(Vec3i o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
	@Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
	public String m_123344_() { return x + ", " + y + ", " + z; }
}
