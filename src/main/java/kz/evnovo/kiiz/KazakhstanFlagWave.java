/*
 * Pure functions for the cloth's shape: depth gives sideways displacement from two travelling sine
 * waves and sag lowers the free end. Both are scaled by u, so the edge at the pole (u = 0) stays
 * still.
 */
package kz.evnovo.kiiz;

public final class KazakhstanFlagWave {
    public static final int COLUMNS = 20;
    public static final int ROWS = 6;

    public static float depth(float u, float v, double time) {
        double t = time * .055D;
        return (float) (u * (.13D * Math.sin(t - u * 5.5D + v * .55D)
                + .045D * u * Math.sin(t * 1.43D - u * 10F + v * 1.5D)));
    }

    public static float sag(float u, float v, double time) {
        return (float) (-.055D * u * u + u * .018D * Math.sin(time * .055D - u * 5.5D + v * .55D));
    }

    private KazakhstanFlagWave() {}
}
