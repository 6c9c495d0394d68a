// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructurePieceAccessor: where generation adds pieces.
package net.minecraft.world.level.levelgen.structure;

public interface StructurePieceAccessor {
	void m_142679_(StructurePiece piece);

	StructurePiece m_141921_(BoundingBox box);
}
