/*
 * Block entity held only by a flag's base. Its server tick occasionally tries to grow a short pole
 * to full height, and isTall tells both the tick and the renderer whether part 11 is present.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class KazakhstanFlagBlockEntity extends BlockEntity {
    public KazakhstanFlagBlockEntity(BlockPos pos, BlockState state) {
        super(KazakhstanFlagRegistry.TYPE, pos, state);
    }

    static void tick(Level level, BlockPos pos, BlockState state, KazakhstanFlagBlockEntity flag) {
        // Each flag checks once every 200 ticks, staggered by position.
        if (level.m_46467_() % 200L != Math.floorMod(pos.m_121878_(), 200)) return;
        if (!isTall(level, pos)) KazakhstanFlagBlock.extend(level, pos, state.m_61143_(KazakhstanFlagBlock.FACING));
    }

    static boolean isTall(Level level, BlockPos pos) {
        BlockState top = level.m_8055_(pos.m_6630_(11));
        return top.m_60713_(KazakhstanFlagRegistry.BLOCK) && top.m_61143_(KazakhstanFlagBlock.PART) == 11;
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The base cell is widened by 3.2 blocks on x and z and stretched 11 blocks up, covering
        // the cloth that reaches 3.1 blocks out at the raised height.
        return new AABB(f_58858_).m_82377_(3.2D, 0D, 3.2D)
                .m_82363_(0D, 11D, 0D);
    }
}
