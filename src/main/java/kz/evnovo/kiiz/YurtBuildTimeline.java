/*
 * Pure timing math for yurt construction: linear progress over DURATION ticks and smoothstep-eased
 * sub-phases, with DOORS_AT read by YurtConstruction.
 */
package kz.evnovo.kiiz;

public final class YurtBuildTimeline {
    public static final int DURATION = 160, DOORS_AT = 128;

    public static float progress(long start, long now, float partial) {
        // Long.MIN_VALUE means no recorded build start and counts as finished.
        if (start == Long.MIN_VALUE) return 1;
        // For example, 80 ticks after the start with partial 0 gives 0.5, clamped to the range 0
        // to 1.
        return (float) Math.max(0, Math.min(1, ((double) now - start + partial) / DURATION));
    }

    public static float phase(float progress, float begin, float end) {
        // Smoothstep of the clamped fraction: progress 0.5 in a 0.25–0.75 phase gives t = 0.5 and
        // a result of 0.5; begin must differ from end.
        float t = Math.max(0, Math.min(1, (progress - begin) / (end - begin)));
        return t * t * (3 - 2 * t);
    }

    private YurtBuildTimeline() {}
}
