/*
 * Maps ticks since a cycle start to animation values over a 100-tick cycle: depth rises from 0 to
 * 1 and falls back along a cosine, and turn climbs to 720 degrees at the midpoint and then falls
 * back to 0.
 */
package kz.evnovo.kiiz;

public final class GardenWellMotion {
    public static final int DURATION = 100;

    public static double elapsed(long start, double tick) {
        return Math.max(0D, Math.min(DURATION, tick - start));
    }

    public static double depth(long start, double tick) {
        double p = elapsed(start, tick) / DURATION;
        return 0.5D - 0.5D * Math.cos(p * Math.PI * 2D);
    }

    public static double turn(long start, double tick) {
        double p = elapsed(start, tick) / DURATION;
        return (p <= 0.5D ? p : 1D - p) * 1440D;
    }

    private GardenWellMotion() {}
}
