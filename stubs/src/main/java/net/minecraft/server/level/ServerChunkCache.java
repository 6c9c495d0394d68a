// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: the server level's chunks; every chunk is always loaded.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache extends ChunkSource {
	private final ServerLevel level;
	private final RandomState randomState;

	public ServerChunkCache(ServerLevel level, long seed) {
		this.level = level;
		this.randomState = new RandomState(seed);
	}

	public ChunkGenerator m_8481_() { return level.standinGenerator(); }

	public RandomState m_214994_() { return randomState; }

	@Override
	public LevelChunk m_7131_(int x, int z) { return level.m_6325_(x, z); }

	public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) { }

	public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int distance, T value) { }
}
