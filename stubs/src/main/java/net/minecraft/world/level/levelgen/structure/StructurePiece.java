// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.StructurePiece: one placed part of a structure.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
	protected final StructurePieceType f_73379_;
	protected int f_73384_;
	protected BoundingBox f_73383_;

	protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
		f_73379_ = type;
		f_73384_ = genDepth;
		f_73383_ = box;
	}

	protected StructurePiece(StructurePieceType type, CompoundTag tag) {
		this(type, tag.m_128451_("GD"), box(tag.m_128465_("BB")));
	}

	/**
	 * A BB array not six long gives a box at the origin; vanilla throws for an invalid box.
	 */
	private static BoundingBox box(int[] a) { return a.length == 6 ? new BoundingBox(a[0], a[1], a[2], a[3], a[4], a[5]) : new BoundingBox(0, 0, 0, 0, 0, 0); }

	protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);

	public abstract void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk, BlockPos origin);

	public BoundingBox m_73547_() { return f_73383_; }

	public BlockPos m_142171_() { return f_73383_.m_162394_(); }
}
