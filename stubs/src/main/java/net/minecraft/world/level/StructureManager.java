// Stand-in for Minecraft's net.minecraft.world.level.StructureManager: structure starts recorded in a level's chunks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
	private final Level level;

	public StructureManager(Level level) { this.level = level; }

	// Starts whose origin chunk is referenced from this chunk.
	public List<StructureStart> m_220477_(ChunkPos pos, Predicate<Structure> filter) {
		List<StructureStart> out = new ArrayList<>();
		LevelChunk chunk = level.m_6325_(pos.f_45578_, pos.f_45579_);
		for (Map.Entry<Structure, Set<Long>> e : chunk.m_62769_().entrySet()) {
			if (!filter.test(e.getKey())) continue;
			for (long origin : e.getValue()) {
				StructureStart s = level.m_6325_(ChunkPos.m_45592_(origin), ChunkPos.m_45602_(origin)).m_213652_(e.getKey());
				if (s != null && s.m_73603_()) out.add(s);
			}
		}
		return out;
	}
}
