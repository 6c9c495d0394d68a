package kz.evnovo.kiiz;

/** Build progress from the start tick, shared by client and server. */
public final class CarBuildTimeline {
    public static final int DURATION = 80; // 4 seconds

    private CarBuildTimeline() {
    }

    public static float progress(long start, long now, float partialTicks) {
        // The Long.MIN_VALUE sentinel means already built, never mid-build.
        if (start == Long.MIN_VALUE) return 1;
        // Clamped to [0,1]; e.g. 40 ticks after start gives 0.5, and a start later than now gives
        // 0.
        return (float) Math.max(0, Math.min(1, ((double) now - start + partialTicks) / DURATION));
    }
}
