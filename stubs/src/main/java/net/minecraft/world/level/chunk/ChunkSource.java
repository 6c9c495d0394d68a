// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkSource: hands out a level's chunks.
package net.minecraft.world.level.chunk;

public abstract class ChunkSource {
	public abstract LevelChunk m_7131_(int x, int z);
}
