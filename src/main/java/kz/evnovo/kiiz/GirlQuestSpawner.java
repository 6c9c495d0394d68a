/*
 * Decides whether a mob can stand with its feet at a position; GirlNavigation uses it to vet
 * relocation spots. The feet position must pass m_46805_ and the m_61937_ check, and the block
 * below must pass m_60783_ for its upper face. Neither the feet cell nor the head cell may be one
 * of five listed blocks, hold a fluid state failing m_76178_, or have a shape failing m_83281_.
 * The ground block also may not be one of four listed blocks.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

final class GirlQuestSpawner {
    static boolean safeFeet(ServerLevel level, BlockPos feet) {
        if (!level.m_46805_(feet) || !level.m_6857_().m_61937_(feet)
                || !level.m_8055_(feet.m_7495_())
                .m_60783_(level, feet.m_7495_(), Direction.UP)) {
            return false;
        }
        // Offsets 0 and 1 cover the feet cell and the cell above it.
        for (int offset = 0; offset < 2; offset++) {
            BlockPos head = feet.m_6630_(offset);
            Block block = level.m_8055_(head).m_60734_();
            if (block == Blocks.f_50083_ || block == Blocks.f_50084_ || block == Blocks.f_50685_
                    || block == Blocks.f_50070_ || block == Blocks.f_152499_ || !level.m_6425_(head).m_76178_()
                    || !level.m_8055_(head).m_60812_(level, head).m_83281_()) {
                return false;
            }
        }
        Block ground = level.m_8055_(feet.m_7495_()).m_60734_();
        return ground != Blocks.f_50450_ && ground != Blocks.f_50683_ && ground != Blocks.f_50684_
                && ground != Blocks.f_50128_;
    }
}
