// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkSource: hands out a level's chunks.
package net.minecraft.world.level.chunk;

public abstract class ChunkSource {
	public abstract LevelChunk m_7131_(int x, int z);

	public LevelChunk m_62227_(int x, int z, boolean load) { return m_7131_(x, z); }

	public boolean m_5563_(int x, int z) { return true; }
}
