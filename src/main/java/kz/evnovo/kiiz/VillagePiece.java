/*
 * Builds a whole village as one structure piece around a center: cleared ground with roads, three
 * yurts, a crop field, a fenced pen, lamp posts, a gate and a memorial plaza over a heart block.
 * The center is the only saved field. Every write goes through put, which offsets from the center
 * and drops positions outside the box given to m_213694_, so each call fills only its own slice of
 * the same drawing.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public final class VillagePiece extends StructurePiece {
    /**
     * Each pair is an x, z offset from the center for one yurt.
     */
    static final int[][] HOMES = {{-12, -2}, {12, -2}, {0, 11}};

    final BlockPos center;

    VillagePiece(BlockPos center) {
        super(VillageRegistry.PIECE.get(), 0,
                new BoundingBox(center.m_123341_() - 25, center.m_123342_() - 12, center.m_123343_() - 26,
                        center.m_123341_() + 25, center.m_123342_() + 12, center.m_123343_() + 28));

        this.center = center.m_7949_();
    }

    VillagePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(VillageRegistry.PIECE.get(), tag);

        // Reads the packed center under the same "VillageCenter" key that m_183620_ writes.
        center = BlockPos.m_122022_(tag.m_128454_("VillageCenter"));
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128356_("VillageCenter", center.m_121878_());
    }

    @Override
    public BlockPos m_142171_() {
        // Reports the point 25 blocks toward negative z from the center, three blocks past the
        // gate line at z = -22.
        return center.m_7918_(0, 0, -25);
    }

    void put(WorldGenLevel level, BoundingBox box, int x, int y, int z, BlockState state) {
        BlockPos position = center.m_7918_(x, y, z);

        if (box.m_71051_(position)) level.m_7731_(position, state, 2);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk, BlockPos origin) {
        for (int x = -25; x <= 25; x++) {
            for (int z = -26; z <= 28; z++) {
                BlockPos column = center.m_7918_(x, 0, z);
                // Columns outside the box's x and z range are skipped whole, so no ground is read
                // or filled outside it.
                if (column.m_123341_() < box.m_162395_() || column.m_123341_() > box.m_162399_() || column.m_123343_() < box.m_162398_() || column.m_123343_() > box.m_162401_()) continue;
                for (int y = 0; y < 10; y++) put(level, box, x, y, z, Blocks.f_50016_.m_49966_());
                put(level, box, x, -1, z, Blocks.f_50440_.m_49966_());
                // Fills downward from y = -2 and stops at the first block that passes m_60804_ or
                // at y = -12; if y = -5 passes, only -2 to -4 are filled.
                for (int y = -2; y >= -12 && !level.m_8055_(center.m_7918_(x, y, z)).m_60804_(level, center.m_7918_(x, y, z)); y--) put(level, box, x, y, z, Blocks.f_50493_.m_49966_());
                // The main road is three wide along x = 0 for the full length. Cross roads run at
                // z -9 to -7 out to |x| 15 and at z 5 to 7 out to |x| 20, so x = 10, z = 6 is road
                // but x = 18, z = -8 is not.
                boolean cobbleRoad = Math.abs(x) <= 1 || (z >= -9 && z <= -7 && Math.abs(x) <= 15) || ((z >= 5 && z <= 7) && Math.abs(x) <= 20);
                if (cobbleRoad) put(level, box, x, -1, z, Blocks.f_152481_.m_49966_());
            }
        }

        for (int[] home : HOMES) {
            int homeX = home[0];
            int homeZ = home[1];
            Direction facing = Direction.NORTH;
            for (int x = -4; x <= 4; x++) {
                // Forms a disc of radius about 4.5: (4, 2) gives 20 and is kept, while (4, 3)
                // gives 25 and is left out.
                for (int z = -4; z <= 4; z++) if (x * x + z * z <= 20) put(level, box, homeX + x, -1, homeZ + z, Blocks.f_50741_.m_49966_());
            }
            for (int x = -4; x <= 4; x++) {
                for (int y = 0; y < 6; y++) {
                    for (int z = -4; z <= 4; z++) {
                        if (x == 0 && y == 0 && z == 0) continue;
                        // The root cell is left for the yurt block placed after the loop, and
                        // cells whose CollisionData shape is empty get no shell block.
                        if (CollisionData.shape(x + 4, y, z + 4, facing).m_83281_()) continue;
                        put(level, box, homeX + x, y, homeZ + z, KiizUi.SHELL.get().m_49966_().m_61124_(ShellBlock.X, x + 4).m_61124_(ShellBlock.Y, y).m_61124_(ShellBlock.Z, z + 4).m_61124_(YurtBlock.FACING, facing));
                    }
                }
            }
            put(level, box, homeX, 0, homeZ, KiizUi.YURT.get().m_49966_().m_61124_(YurtBlock.FACING, facing));
            // Places two door halves, lower at y 0 and upper at y 1, on the disc edge four blocks
            // toward negative z.
            for (int y = 0; y < 2; y++) put(level, box, homeX, y, homeZ - 4, KiizUi.YURT_DOOR.get().m_49966_().m_61124_(DoorBlock.f_52726_, facing).m_61124_(DoorBlock.f_52730_, y == 0 ? DoubleBlockHalf.LOWER : DoubleBlockHalf.UPPER).m_61124_(DoorBlock.f_52728_, DoorHingeSide.LEFT));
            for (int z = homeZ - 6; z < homeZ - 4; z++) for (int x = homeX - 1; x <= homeX + 1; x++) put(level, box, x, -1, z, Blocks.f_152481_.m_49966_());
        }

        for (int x = 11; x <= 23; x++) {
            for (int z = 10; z <= 20; z++) {
                // In the field, the edge ring gets one block and columns x = 16 and 20 another.
                // The rest get a FarmBlock with f_53243_ set to 7 and a crop whose kind depends on
                // z: rows 11 to 13, 14 to 16 and 17 to 19 each get their own.
                boolean border = x == 11 || x == 23 || z == 10 || z == 20;
                if (border) {
                    put(level, box, x, -1, z, Blocks.f_50005_.m_49966_());
                } else if (x == 16 || x == 20) {
                    put(level, box, x, -1, z, Blocks.f_49990_.m_49966_());
                } else {
                    put(level, box, x, -1, z, Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7));
                    put(level, box, x, 0, z, z < 14 ? Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 7) : z < 17 ? Blocks.f_50249_.m_49966_().m_61124_(CropBlock.f_52244_, 7) : Blocks.f_50250_.m_49966_().m_61124_(CropBlock.f_52244_, 7));
                }
            }
        }

        for (int x = -23; x <= -11; x++) {
            for (int z = 10; z <= 21; z++) {
                // Only the rectangle's ring gets fence. Each connection flag is true only where
                // the ring continues on that side, so corners join two ways and straight runs join
                // two opposite ways.
                if (x != -23 && x != -11 && z != 10 && z != 21) continue;
                put(level, box, x, 0, z, Blocks.f_50132_.m_49966_().m_61124_(FenceBlock.f_52309_, z > 10 && (x == -23 || x == -11)).m_61124_(FenceBlock.f_52311_, z < 21 && (x == -23 || x == -11)).m_61124_(FenceBlock.f_52312_, x > -23 && (z == 10 || z == 21)).m_61124_(FenceBlock.f_52310_, x < -11 && (z == 10 || z == 21)));
            }
        }
        // The gate replaces the two fence blocks at x -18 and -17 on the z = 10 side.
        for (int x = -18; x <= -17; x++) put(level, box, x, 0, 10, Blocks.f_50192_.m_49966_().m_61124_(FenceGateBlock.f_54117_, Direction.NORTH));
        for (int x = -22; x <= -20; x++) put(level, box, x, 0, 19, Blocks.f_50335_.m_49966_());
        // Places eight lamp posts, at x ±5 crossed with four z values, each two blocks high and
        // topped by an unlit lamp.
        for (int x : new int[]{-5, 5}) for (int z : new int[]{-18, -8, 6, 19}) {
            put(level, box, x, 0, z, Blocks.f_50274_.m_49966_());
            put(level, box, x, 1, z, Blocks.f_50479_.m_49966_());
            put(level, box, x, 2, z, VillageRegistry.LAMP.get().m_49966_());
        }

        for (int x : new int[]{-5, 5}) for (int y = 0; y < 6; y++) put(level, box, x, y, -22, VillageRegistry.GATE_POST.get().m_49966_());
        put(level, box, 0, 0, -22, VillageRegistry.GATE.get().m_49966_());
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) put(level, box, x, 0, z, Blocks.f_50387_.m_49966_());
        put(level, box, 0, 1, 0, VillageRegistry.MEMORIAL.get().m_49966_());
        for (int x = -1; x <= 1; x++) {
            for (int z = -2; z <= 2; z++) {
                for (int y = 0; y < 6; y++) {
                    if (x == 0 && y == 0 && z == 0) continue;
                    // Parts store x + 4, y, z + 4, so VillageMemorialPart maps each one back to
                    // the MEMORIAL at (0, 1, 0), and VillageMonumentMove checks for exactly this
                    // layout.
                    put(level, box, x, 1 + y, z, VillageRegistry.PART.get().m_49966_().m_61124_(VillageMemorialPart.X, x + 4).m_61124_(VillageMemorialPart.Y, y).m_61124_(VillageMemorialPart.Z, z + 4));
                }
            }
        }
        // Placed last so it replaces the road block put at y -1 under the center.
        put(level, box, 0, -1, 0, VillageRegistry.HEART.get().m_49966_());
    }
}
