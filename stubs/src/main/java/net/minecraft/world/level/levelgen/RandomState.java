// Stand-in for Minecraft's net.minecraft.world.level.levelgen.RandomState: noise state (unused by the flat generator).
package net.minecraft.world.level.levelgen;

public final class RandomState {
	public final long seed;

	public RandomState(long seed) { this.seed = seed; }
}
