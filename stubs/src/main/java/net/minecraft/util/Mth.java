// Stand-in for Minecraft's net.minecraft.util.Mth: math helpers.
package net.minecraft.util;

public class Mth {
	public static final float f_13994_ = (float) Math.PI;
	public static final float f_144830_ = (float) (Math.PI / 2);
	public static final float f_144942_ = (float) (Math.PI * 2);
	public static final float f_14135_ = (float) (Math.PI / 180);
	public static final float f_144851_ = (float) (180 / Math.PI);

	public static float m_14031_(float a) { return (float) Math.sin(a); }
	public static float m_14089_(float a) { return (float) Math.cos(a); }
	public static float m_14116_(float v) { return (float) Math.sqrt(v); }
	public static int m_14143_(float v) { return (int) Math.floor(v); }
	public static int m_14107_(double v) { return (int) Math.floor(v); }
	public static long m_14134_(double v) { return (long) Math.floor(v); }
	public static int m_14167_(float v) { return (int) Math.ceil(v); }
	public static int m_14165_(double v) { return (int) Math.ceil(v); }
	public static float m_14154_(float v) { return Math.abs(v); }
	public static int m_14045_(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
	public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
	public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
	public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
	public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
	public static double m_14085_(double t, double a, double b) { return t < 0 ? a : t > 1 ? b : m_14139_(t, a, b); }
	public static float m_14177_(float v) { float r = v % 360f; if (r >= 180f) r -= 360f; if (r < -180f) r += 360f; return r; }
	public static double m_14175_(double v) { double r = v % 360.0; if (r >= 180.0) r -= 360.0; if (r < -180.0) r += 360.0; return r; }
	public static int m_14098_(int v) { int r = v % 360; if (r >= 180) r -= 360; if (r < -180) r += 360; return r; }
	public static float m_14118_(float a, float b) { return m_14177_(b - a); }
	public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
	public static float m_14148_(float from, float to, float max) { float d = m_14177_(to - from); return from + m_14036_(d, -max, max); }
	public static float m_14121_(float from, float to, float step) { return from < to ? Math.min(from + step, to) : Math.max(from - step, to); }
	public static double m_144952_(double v) { return v * v; }
	public static float m_144952_(float v) { return v * v; }
	public static int m_14205_(double v) { return v == 0 ? 0 : v > 0 ? 1 : -1; }
	public static double m_14005_(double a, double b) { return Math.max(Math.abs(a), Math.abs(b)); }
	public static int m_14100_(int a, int b) { return Math.floorMod(a, b); }
	public static float m_14091_(float a, float b) { return (a % b + b) % b; }
	public static double m_14112_(double a, double b) { return (a % b + b) % b; }
	public static int m_216271_(RandomSource r, int lo, int hi) { return lo >= hi ? lo : r.m_188503_(hi - lo + 1) + lo; }
	public static float m_216283_(RandomSource r, float lo, float hi) { return lo >= hi ? lo : r.m_188501_() * (hi - lo) + lo; }
	public static double m_14064_(RandomSource r, double lo, double hi) { return lo >= hi ? lo : r.m_188500_() * (hi - lo) + lo; }
	public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
	public static float m_184631_(float v, float lo0, float hi0, float lo1, float hi1) { return m_14179_((v - lo0) / (hi0 - lo0), lo1, hi1); }
	public static double m_144914_(double v, double lo0, double hi0, double lo1, double hi1) { return m_14085_((v - lo0) / (hi0 - lo0), lo1, hi1); }
	public static boolean m_14033_(float a, float b) { return Math.abs(b - a) < 1.0E-5F; }
	public static boolean m_14082_(double a, double b) { return Math.abs(b - a) < 1.0E-5F; }
	public static java.util.UUID m_216261_(RandomSource r) { return new java.util.UUID(r.m_188505_() & -61441L | 16384L, r.m_188505_() & 4611686018427387903L | Long.MIN_VALUE); }
	public static float m_14187_(float v) { return v - (float) Math.floor(v); }
	public static double m_14185_(double v) { return v - Math.floor(v); }
}
