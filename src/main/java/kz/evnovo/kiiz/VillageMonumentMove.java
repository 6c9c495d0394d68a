/*
 * Relocates a built memorial. The source root is 24 blocks toward positive z and one block up from
 * the given base, and the moved group lands one block above the base. Every check runs before the
 * first write, so a false return leaves the level untouched. On success, a 7 by 7 floor is laid,
 * then the 3 by 5 by 6 group is copied cell by cell and each source cell is replaced.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

final class VillageMonumentMove {
    static boolean move(LevelAccessor level, BlockPos memorial) {
        BlockPos heart = memorial.m_7918_(0, 1, 24);
        BlockPos memorialAbove = memorial.m_7494_();

        // The corners of both 7 by 7 footprints must pass m_46805_ before any block there is read.
        if (!level.m_46805_(heart.m_7918_(-3, 0, -3)) || !level.m_46805_(heart.m_7918_(3, 0, 3)) || !level.m_46805_(memorial.m_7918_(-3, 0, -3)) || !level.m_46805_(memorial.m_7918_(3, 0, 3))) return false;
        if (!level.m_8055_(heart).m_60713_(VillageRegistry.MEMORIAL.get()) || level.m_8055_(memorialAbove).m_60713_(VillageRegistry.MEMORIAL.get())) return false;

        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                BlockPos support = memorial.m_7918_(x, -1, z);
                // Each footprint cell needs a support below it with a non-empty shape, and the
                // seven levels above the support must all pass m_60795_.
                if (level.m_8055_(support).m_60812_(level, support).m_83281_()) return false;
                for (int y = 0; y <= 6; y++) if (!level.m_8055_(memorial.m_7918_(x, y, z)).m_60795_()) return false;
            }
        }

        for (int x = -1; x <= 1; x++) {
            for (int z = -2; z <= 2; z++) {
                for (int y = 0; y < 6; y++) {
                    if (x == 0 && y == 0 && z == 0) continue;
                    BlockState state = level.m_8055_(heart.m_7918_(x, y, z));
                    // The root cell is skipped because it holds MEMORIAL; every other cell must be
                    // a PART storing exactly x + 4, y, z + 4.
                    if (!state.m_60713_(VillageRegistry.PART.get()) || state.m_61143_(VillageMemorialPart.X) != x + 4 || state.m_61143_(VillageMemorialPart.Y) != y || state.m_61143_(VillageMemorialPart.Z) != z + 4) return false;
                }
            }
        }

        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) level.m_7731_(memorial.m_7918_(x, 0, z), Blocks.f_50387_.m_49966_(), 3);
        }

        for (int x = -1; x <= 1; x++) {
            for (int z = -2; z <= 2; z++) {
                for (int y = 0; y < 6; y++) {
                    BlockPos source = heart.m_7918_(x, y, z);
                    // The offset (0, 0, 0) is copied too, so the MEMORIAL root itself moves with
                    // the parts.
                    level.m_7731_(memorialAbove.m_7918_(x, y, z), level.m_8055_(source), 3);
                    level.m_7731_(source, Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }

        return true;
    }
}
