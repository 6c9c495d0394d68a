// Stand-in for Minecraft's net.minecraft.world.level.levelgen.WorldOptions: seed and structure switch.
package net.minecraft.world.level.levelgen;

public class WorldOptions {
	private final long seed;
	private boolean generateStructures;

	/**
	 * bonusChest is ignored; vanilla WorldOptions stores it.
	 */
	public WorldOptions(long seed, boolean generateStructures, boolean bonusChest) {
		this.seed = seed;
		this.generateStructures = generateStructures;
	}

	public long m_245499_() { return seed; }

	public boolean m_247749_() { return generateStructures; }
}
