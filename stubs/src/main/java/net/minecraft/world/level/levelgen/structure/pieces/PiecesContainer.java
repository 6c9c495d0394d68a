// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer: the pieces of a start.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> f_192741_) {
	public PiecesContainer(List<StructurePiece> f_192741_) { this.f_192741_ = List.copyOf(f_192741_); }

	public boolean m_192751_() { return f_192741_.isEmpty(); }
}
