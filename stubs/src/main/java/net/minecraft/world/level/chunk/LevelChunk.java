// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk: explicitly set blocks (over the generator's layers), block entities, structure data.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.material.FluidState;

public class LevelChunk {
	private final Level level;
	private final ChunkPos pos;
	final Map<Long, BlockState> states = new HashMap<>();
	final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private final int[] topSet = new int[256];
	private final Map<Structure, StructureStart> starts = new LinkedHashMap<>();
	private final Map<Structure, Set<Long>> references = new LinkedHashMap<>();
	private boolean unsaved;

	public LevelChunk(Level level, ChunkPos pos) {
		this.level = level;
		this.pos = pos;
		Arrays.fill(topSet, Integer.MIN_VALUE);
	}

	private static long key(int x, int y, int z) { return (long) (x & 15) | (long) (z & 15) << 4 | (long) y << 8; }

	public ChunkPos m_7697_() { return pos; }

	public BlockState m_8055_(BlockPos p) { return standinGet(p.m_123341_(), p.m_123342_(), p.m_123343_()); }

	public BlockState standinGet(int x, int y, int z) {
		BlockState s = states.get(key(x, y, z));
		if (s != null) return s;
		if (y < level.m_141937_() || y >= level.m_151558_()) return Blocks.f_50016_.m_49966_();
		ChunkGenerator gen = level.standinGenerator();
		// Positions never set come from the generator's layer for that y rather than from stored
		// sections as in vanilla.
		s = gen == null ? null : gen.standinBlockAt(y);
		return s == null ? Blocks.f_50016_.m_49966_() : s;
	}

	public FluidState m_6425_(BlockPos p) { return m_8055_(p).m_60819_(); }

	// Raw store; returns the previous state. Level.setBlock does the callbacks.
	public BlockState standinSet(BlockPos p, BlockState state) {
		// Gives the old state even when unchanged, where vanilla gives null, and leaves block
		// entities untouched.
		BlockState old = m_8055_(p);
		states.put(key(p.m_123341_(), p.m_123342_(), p.m_123343_()), state);
		int c = (p.m_123341_() & 15) | (p.m_123343_() & 15) << 4;
		topSet[c] = Math.max(topSet[c], p.m_123342_());
		unsaved = true;
		return old;
	}

	public Map<Long, BlockState> standinStates() { return states; }

	public Map<BlockPos, BlockEntity> m_62954_() { return blockEntities; }

	public BlockEntity m_7702_(BlockPos p) { return blockEntities.get(p); }

	// Highest y in the local column whose block counts for the type, or minY - 1.
	public int m_5885_(Heightmap.Types type, int x, int z) {
		int c = (x & 15) | (z & 15) << 4;
		// Scans down the column on every call instead of reading a kept heightmap as vanilla does.
		int genTop = level.standinGenerator() == null ? level.m_141937_() - 1 : level.standinGenerator().m_223221_(x, z, type, level, null) - 1;
		int y = Math.min(level.m_151558_() - 1, Math.max(topSet[c], genTop));
		int bx = (pos.f_45578_ << 4) | (x & 15), bz = (pos.f_45579_ << 4) | (z & 15);
		for (; y >= level.m_141937_(); y--) if (type.m_64299_().test(standinGet(bx, y, bz))) return y;
		return level.m_141937_() - 1;
	}

	public StructureStart m_213652_(Structure structure) { return starts.get(structure); }

	public void m_213792_(Structure structure, StructureStart start) { starts.put(structure, start); unsaved = true; }

	public Map<Structure, StructureStart> m_6633_() { return starts; }

	public void m_213843_(Structure structure, long origin) { references.computeIfAbsent(structure, k -> new LinkedHashSet<>()).add(origin); unsaved = true; }

	public Map<Structure, Set<Long>> m_62769_() { return references; }

	public void m_8092_(boolean value) { unsaved = value; }
}
