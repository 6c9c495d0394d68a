// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: the server level's chunks; blocks are always there; tickets keep entity chunks loaded.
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

	// A region ticket keeps the chunks within distance-1 of pos entity-loaded until its type's timeout runs out (0: until removed).
	public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
		long until = type.m_9469_() > 0 ? level.m_46467_() + type.m_9469_() : -1;
		int r = Math.max(0, distance - 1);
		for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) level.tickets.merge(ChunkPos.m_45589_(pos.f_45578_ + x, pos.f_45579_ + z), until, (a, b) -> a < 0 || b < 0 ? -1 : Math.max(a, b));
	}
}
