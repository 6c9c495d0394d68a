// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder: collects pieces during generation.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePieceAccessor;

public class StructurePiecesBuilder implements StructurePieceAccessor {
	private final List<StructurePiece> pieces = new ArrayList<>();

	@Override
	public void m_142679_(StructurePiece piece) { pieces.add(piece); }

	@Override
	public StructurePiece m_141921_(BoundingBox box) {
		for (StructurePiece p : pieces) if (p.m_73547_().m_71049_(box)) return p;
		return null;
	}

	public PiecesContainer m_192780_() { return new PiecesContainer(pieces); }
}
