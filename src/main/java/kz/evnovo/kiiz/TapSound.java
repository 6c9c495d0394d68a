/*
 * A tap sound for a washbasin, driven from the client's Minecraft instance. ensure is called with
 * a basin's Base, which stores the current sound and a retry tick. It starts a sound only when the
 * local player is within 15 blocks, when no stored sound is active in the same world, and, if the
 * stored one has not finished, only after retryAt. Each tick the sound ends itself once the world
 * changes, the block stops being a basin with RUN set, the position fails m_46805_ or the player
 * moves beyond 16 blocks.
 */
package kz.evnovo.kiiz;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

final class TapSound extends AbstractTickableSoundInstance {
    private final Level world;
    private final BlockPos pos;

    private TapSound(Level world, BlockPos pos) {
        super(SoundEvents.f_12540_, SoundSource.BLOCKS, RandomSource.m_216327_());
        this.world = world;
        this.pos = pos.m_7949_();
        // Sound sits at the top centre of the block, x + 0.5, y + 1, z + 0.5, the same point
        // ensure measures distance from.
        f_119575_ = pos.m_123341_() + 0.5;
        f_119576_ = pos.m_123342_() + 1;
        f_119577_ = pos.m_123343_() + 0.5;
        f_119573_ = 0.36F;
        f_119574_ = 1.12F;
        f_119578_ = true;
    }

    static void ensure(Level world, BlockPos pos, Washbasin.Base base) {
        Minecraft minecraft = Minecraft.m_91087_();
        // 225 is 15 squared, while the tick check allows 256 (16 squared), so a sound started near
        // the edge is not cut off at once.
        if (minecraft.f_91074_ == null || minecraft.f_91074_.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5) > 225)
            return;
        // base.localSound keeps the last instance for this basin across calls.
        TapSound current = (TapSound) base.localSound;
        SoundManager manager = minecraft.m_91106_();
        if (current != null && current.world == world && manager.m_120403_(current))
            return;
        // a sound that has not finished yet only gets replaced after the retry delay
        if (current != null && !current.m_7801_() && world.m_46467_() < base.retryAt) return;
        // The next replacement is allowed 40 ticks later; e.g. a start at tick 1000 blocks
        // replacing an unfinished sound until tick 1040.
        base.retryAt = world.m_46467_() + 40;
        current = new TapSound(world, pos);
        base.localSound = current;
        manager.m_120367_(current);
    }

    @Override
    public void m_7788_() {
        Minecraft minecraft = Minecraft.m_91087_();
        BlockState state = world.m_8055_(pos);
        if (world != minecraft.f_91073_ || !world.m_46805_(pos) || !state.m_60713_(Furniture.BASIN.get())
                || !state.m_61143_(Washbasin.RUN) || minecraft.f_91074_ == null
                || minecraft.f_91074_.m_20275_(f_119575_, f_119576_, f_119577_) > 256) {
            // m_119609_ is what ends the sound whenever any of the conditions above fails.
            m_119609_();
        }
    }
}
