/*
 * Places a three-block-tall garden well at offset (-17, 0, -12) from the village centre. It first
 * checks the 3×3 area: each column must be loaded, stand on ground with a sturdy top and have
 * three air blocks above. Placement is all or nothing: if any part fails, the parts already placed
 * are removed. It returns true when a well is placed or already present.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/** Ставит садовый колодец на ферме деревни, если место под него свободно. */
final class VillageFarmWell {
    static boolean install(ServerLevel level, BlockPos center) {
        BlockPos base = center.m_7918_(-17, 0, -12);
        if (!level.m_46805_(base)) return false;
        // An existing well counts as success, so the caller stops retrying.
        if (level.m_7702_(base) instanceof GardenWellEntity) return true;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            BlockPos column = base.m_7918_(dx, 0, dz);
            if (!level.m_46805_(column)
                || !level.m_8055_(column.m_7495_()).m_60783_(level, column.m_7495_(), Direction.UP))
                return false;
            // Над площадкой 3×3 должно быть три блока воздуха
            for (int y = 0; y < 3; y++) {
                if (!level.m_8055_(column.m_6630_(y)).m_60795_()) return false;
            }
        }
        // MUTATING is true only while the parts are being set; finally clears it even if an
        // exception is thrown.
        GardenWellBlock.MUTATING.set(true);
        int placed = 0;
        try {
            for (; placed < 3; placed++) {
                // Part 0 is the main block, and parts 1 and 2 carry their index; all face SOUTH.
                BlockState part = placed == 0
                ? GardenWellRegistry.BLOCK.get().m_49966_().m_61124_(GardenWellBlock.FACING, Direction.SOUTH)
                : GardenWellRegistry.PART.get().m_49966_()
                    .m_61124_(GardenWellPart.PART, placed)
                    .m_61124_(GardenWellBlock.FACING, Direction.SOUTH);
            // Flag 3 updates neighbours and clients; on failure the lower parts already set are
            // removed.
            if (!level.m_7731_(base.m_6630_(placed), part, 3)) {
                for (int rollback = 0; rollback < placed; rollback++) {
                    level.m_7471_(base.m_6630_(rollback), false);
                }
                return false;
            }
        }
        return true;
        } finally {
            GardenWellBlock.MUTATING.set(false);
        }
    }
}
