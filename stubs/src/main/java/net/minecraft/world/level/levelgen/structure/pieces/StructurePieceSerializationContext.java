// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext: what piece save/load sees.
package net.minecraft.world.level.levelgen.structure.pieces;

public record StructurePieceSerializationContext() {
}
