// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid: a fluid kind (empty, water, lava).
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {
	final String id;
	final int tickDelay;
	private final FluidState defaultState;

	Fluid(String id, int tickDelay) {
		this.id = id;
		this.tickDelay = tickDelay;
		this.defaultState = new FluidState(this, id != null, id == null ? 0 : 8);
	}

	public FluidState m_76145_() { return defaultState; }

	/**
	 * The level is ignored: the game's lava waits 10 ticks, not 30, in ultrawarm dimensions.
	 */
	public int m_6718_(LevelReader level) { return tickDelay; }

	@Override
	public String toString() { return "minecraft:" + (id == null ? "empty" : id); }
}
