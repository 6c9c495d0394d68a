/*
 * Plays a looping boil sound for a pot on the client. ensure takes the pot's block entity, puffs
 * particles, and starts a PotSound when none is playing, storing the sound and a retry time on
 * that block entity. Each sound's tick stops it when the pot leaves, no longer qualifies, or the
 * player moves away. The stop distance of 16 blocks is wider than the start distance, so the sound
 * does not toggle at the edge.
 */
package kz.evnovo.kiiz;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

final class PotSound extends AbstractTickableSoundInstance {

    private final Level world;
    private final BlockPos pos;

    private PotSound(Level world, BlockPos pos) {
        super(SoundEvents.f_11774_, SoundSource.BLOCKS, RandomSource.m_216327_());
        this.world = world;
        // Kept as an immutable copy, because the caller's position may be mutable.
        this.pos = pos.m_7949_();
        // The sound is placed one block above the pot's base, at its horizontal centre.
        f_119575_ = pos.m_123341_() + 0.5;
        f_119576_ = pos.m_123342_() + 1;
        f_119577_ = pos.m_123343_() + 0.5;
        f_119573_ = 0.16f;
        f_119574_ = 1.3f;
        f_119578_ = true;
    }

    // Puffs steam and (re)starts the looping boil sound while the player
    // is within 15 blocks of the pot.
    static void ensure(Level world, BlockPos pos, Qazan.Pot be) {
        var client = Minecraft.m_91087_();
        if (client.f_91074_ == null || client
                .f_91074_.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5) > 225) return;
        // On every 8th game tick a particle rises from a random spot within the middle 0.3 of the
        // block.
        if (world.m_46467_() % 8 == 0) world.m_7106_(ParticleTypes.f_123796_,
                pos.m_123341_() + 0.35 + world.f_46441_.m_188500_() * 0.3, pos.m_123342_() + 0.49,
                pos.m_123343_() + 0.35 + world.f_46441_.m_188500_() * 0.3, 0, 0.013, 0);
        // The stored sound counts as playing only if it belongs to this world and the sound
        // manager still has it active.
        var playing = be.localSound instanceof PotSound old && old.world == world && client.m_91106_().m_120403_(old);
        if (playing) return;
        // A sound that isn't stopped yet gets until retryAt before a new one replaces it.
        if (be.localSound instanceof PotSound old && !old.m_7801_() && world.m_46467_() < be.retryAt) return;
        // For example, a sound started at tick 100 blocks replacements until tick 140, unless it
        // reports itself stopped earlier.
        be.retryAt = world.m_46467_() + 40;
        var boil = new PotSound(world, pos);
        be.localSound = boil;
        client.m_91106_().m_120367_(boil);
    }

    @Override
    public void m_7788_() {
        var client = Minecraft.m_91087_();
        BlockState state = world.m_8055_(pos);
        // Stops when the client world has changed, the chunk is unloaded, the block is no longer a
        // pot with FOOD 2 and heat, the player is gone, or the player is more than 16 blocks away
        // (256 squared).
        if (world != client.f_91073_
                || !world.m_46805_(pos)
                || !state.m_60713_(Furniture.POT.get())
                || state.m_61143_(Qazan.FOOD) != 2
                || !Qazan.hot(world, pos)
                || client.f_91074_ == null
                || client.f_91074_.m_20275_(f_119575_, f_119576_, f_119577_) > 256) m_119609_();
    }
}
