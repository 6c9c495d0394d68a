// Stand-in for Minecraft's net.minecraft.world.level.storage.WorldData: the save's global data.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

public interface WorldData {
	WorldOptions m_246337_();

	ServerLevelData m_5996_();
}
