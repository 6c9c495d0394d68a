// Stand-in for Minecraft's net.minecraft.util.Mth: math helpers.
package net.minecraft.util;

public class Mth {
	public static final float f_14135_ = (float) (Math.PI / 180);

	/**
	 * Exact Math.sin and Math.cos here; vanilla approximates both from a lookup table, so results
	 * differ slightly.
	 */
	public static float m_14031_(float a) { return (float) Math.sin(a); }
	public static float m_14089_(float a) { return (float) Math.cos(a); }
	public static int m_14107_(double v) { return (int) Math.floor(v); }
	public static int m_14167_(float v) { return (int) Math.ceil(v); }
	public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
	public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
	public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
	public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
	public static float m_14177_(float v) { float r = v % 360f; if (r >= 180f) r -= 360f; if (r < -180f) r += 360f; return r; }
	public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
	public static double m_144952_(double v) { return v * v; }
	public static float m_144952_(float v) { return v * v; }
	/**
	 * Plain Math.atan2 here; vanilla uses its own approximation.
	 */
	public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
	public static boolean m_14082_(double a, double b) { return Math.abs(b - a) < 1.0E-5F; }
	public static java.util.UUID m_216261_(RandomSource r) { return new java.util.UUID(r.m_188505_() & -61441L | 16384L, r.m_188505_() & 4611686018427387903L | Long.MIN_VALUE); }
}
