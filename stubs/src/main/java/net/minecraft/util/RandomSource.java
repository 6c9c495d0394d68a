// Stand-in for Minecraft's net.minecraft.util.RandomSource: random numbers, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	// seeded from a counter so that runs repeat
	java.util.concurrent.atomic.AtomicLong SEEDS = new java.util.concurrent.atomic.AtomicLong(0x5DEECE66DL);
	/**
	 * Vanilla's create mixes System.nanoTime into the seed, so unlike here its sequences change
	 * from run to run.
	 */
	static RandomSource m_216327_() { return new Simple(SEEDS.getAndIncrement() * 0x9E3779B97F4A7C15L); }
	static RandomSource m_216335_(long seed) { return new Simple(seed); }

	RandomSource m_213769_();
	void m_188584_(long seed);
	int m_188502_();
	int m_188503_(int bound);
	long m_188505_();
	boolean m_188499_();
	float m_188501_();
	double m_188500_();
	double m_188583_();

	final class Simple implements RandomSource {
		private final Random r;

		Simple(long seed) { r = new Random(seed); }

		@Override public RandomSource m_213769_() { return new Simple(r.nextLong()); }
		@Override public void m_188584_(long seed) { r.setSeed(seed); }
		@Override public int m_188502_() { return r.nextInt(); }
		@Override public int m_188503_(int bound) { return r.nextInt(bound); }
		@Override public long m_188505_() { return r.nextLong(); }
		@Override public boolean m_188499_() { return r.nextBoolean(); }
		@Override public float m_188501_() { return r.nextFloat(); }
		@Override public double m_188500_() { return r.nextDouble(); }
		@Override public double m_188583_() { return r.nextGaussian(); }
	}
}
