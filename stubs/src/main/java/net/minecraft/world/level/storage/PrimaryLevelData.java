// Stand-in for Minecraft's net.minecraft.world.level.storage.PrimaryLevelData: world options and the initialized flag.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public class PrimaryLevelData implements WorldData, ServerLevelData {
	private final WorldOptions options;
	private boolean initialized;

	public PrimaryLevelData(WorldOptions options) { this.options = options; }

	@Override
	public WorldOptions m_246337_() { return options; }

	@Override
	public ServerLevelData m_5996_() { return this; }

	@Override
	public boolean m_6535_() { return initialized; }

	@Override
	public void m_5555_(boolean initialized) { this.initialized = initialized; }
}
