// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructureStart: a structure instance and its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public final class StructureStart {
	public static final StructureStart f_73561_ = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));
	private final Structure structure;
	private final PiecesContainer pieces;
	private final ChunkPos chunkPos;
	private int references;
	private BoundingBox cachedBox;

	public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieces) {
		this.structure = structure;
		this.chunkPos = chunkPos;
		this.references = references;
		this.pieces = pieces;
	}

	public BoundingBox m_73601_() {
		// Pieces' boxes are merged without the terrain-adaptation widening vanilla applies.
		if (cachedBox == null) {
			for (StructurePiece p : pieces.f_192741_()) {
				BoundingBox b = p.m_73547_();
				cachedBox = cachedBox == null ? new BoundingBox(b.m_162395_(), b.m_162396_(), b.m_162398_(), b.m_162399_(), b.m_162400_(), b.m_162401_()) : cachedBox.m_162386_(b);
			}
			// With no pieces this gives a one-block box at the chunk corner; vanilla throws
			// instead.
			if (cachedBox == null) cachedBox = new BoundingBox(chunkPos.m_45604_(), 0, chunkPos.m_45605_(), chunkPos.m_45604_(), 0, chunkPos.m_45605_());
		}
		return cachedBox;
	}

	// Runs every piece that touches the chunk box (one call per covered chunk).
	public void m_226850_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk) {
		List<StructurePiece> list = pieces.f_192741_();
		if (list.isEmpty()) return;
		BoundingBox first = list.get(0).m_73547_();
		BlockPos center = first.m_162394_();
		BlockPos origin = new BlockPos(center.m_123341_(), first.m_162396_(), center.m_123343_());
		// No after-place hook runs afterwards, unlike vanilla.
		for (StructurePiece p : list) if (p.m_73547_().m_71049_(box)) p.m_213694_(level, manager, generator, random, box, chunk, origin);
	}

	public boolean m_73603_() { return !pieces.m_192751_(); }
}
