/*
 * Plays a looping block sound for a running bath on the client, one instance kept per bath block
 * entity. ensure starts a sound only when the local player is within 15 blocks and the stored one
 * is not playing. Each sound's tick stops it once the bath is gone or not running, its chunk
 * unloads, the level changes, or the player is more than 16 blocks away.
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
import net.minecraft.world.level.block.state.BlockState;

final class BathSound extends AbstractTickableSoundInstance {
  private final Level world;
  private final BlockPos pos;

  private BathSound(Level world, BlockPos pos) {
    super(SoundEvents.f_12540_, SoundSource.BLOCKS, RandomSource.m_216327_());
    this.world = world;
    this.pos = pos.m_7949_();
    f_119575_ = pos.m_123341_() + 0.5;
    f_119576_ = pos.m_123342_() + 1;
    f_119577_ = pos.m_123343_() + 0.5;
    f_119573_ = 0.36f;
    f_119574_ = 1.12f;
    f_119578_ = true;
  }

  static void ensure(Level level, BlockPos pos, Bath.Base base) {
    Minecraft client = Minecraft.m_91087_();
    if (client.f_91074_ == null || client.f_91074_.m_20275_(pos.m_123341_() + 0.5,
        pos.m_123342_() + 1, pos.m_123343_() + 0.5) > 225) return;
    BathSound sound = (BathSound) base.localSound;
    SoundManager manager = client.m_91106_();
    if (sound != null && sound.world == level && manager.m_120403_(sound)) return;
    // A sound not yet stopped but not yet playing gets until retryAt, 40 game ticks, before being
    // replaced.
    if (sound != null && !sound.m_7801_() && level.m_46467_() < base.retryAt) return;
    base.retryAt = level.m_46467_() + 40;
    sound = new BathSound(level, pos);
    base.localSound = sound;
    manager.m_120367_(sound);
  }

  @Override
  public void m_7788_() {
    Minecraft client = Minecraft.m_91087_();
    BlockState state = world.m_8055_(pos);
    // The 256 stop limit (16 blocks) is wider than the 225 start limit (15 blocks), so a player
    // near the edge does not make it stop and restart repeatedly.
    if (world != client.f_91073_ || !world.m_46805_(pos)
        || !state.m_60713_(Furniture.BATH.get()) || !state.m_61143_(Bath.RUN)
        || client.f_91074_ == null
        || client.f_91074_.m_20275_(f_119575_, f_119576_, f_119577_) > 256) {
      m_119609_();
    }
  }
}
