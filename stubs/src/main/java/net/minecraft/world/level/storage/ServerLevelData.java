// Stand-in for Minecraft's net.minecraft.world.level.storage.ServerLevelData: the overworld's level data.
package net.minecraft.world.level.storage;

public interface ServerLevelData {
	boolean m_6535_();

	void m_5555_(boolean initialized);
}
