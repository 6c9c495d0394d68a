/*
 * Returns a 0 to 1 gesture weight over 70 ticks: a smoothstep rise until 14, a full hold to 44,
 * then a smoothstep fall to 70. For example, age 7 gives 0.5.
 */
package kz.evnovo.kiiz;

public final class AzamatGesture {
    public static final int DURATION = 70;

    private AzamatGesture() {
    }

    public static float amount(float age) {
        if (age <= 0.0F || age >= DURATION) return 0.0F;
        if (age < 14.0F) return smooth(age / 14.0F);
        if (age <= 44.0F) return 1.0F;
        return 1.0F - smooth((age - 44.0F) / 26.0F);
    }

    private static float smooth(float value) {
        return value * value * (3.0F - 2.0F * value);
    }
}
