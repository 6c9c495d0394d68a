/*
 * A dropped-item entity for a loose fish that cannot be picked up except for the moment of a
 * touch, and only once it is 10 ticks old. When f_46443_ is false, the m_20096_ check holds and it
 * is out of water, it hops every 12 ticks with a random push and heading, sometimes with a sound.
 * copy rebuilds it field by field and is also what m_32066_ returns.
 */
package kz.evnovo.kiiz;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class NetFishEntity extends ItemEntity {

   public NetFishEntity(EntityType<? extends NetFishEntity> type, Level level) {

      super(type, level);
      m_32062_();
   }

   public NetFishEntity copy() {

      NetFishEntity copy = new NetFishEntity(KiizUi.NET_FISH.get(), m_9236_());
      copy.m_32045_(m_32055_().m_41777_());
      copy.m_6034_(m_20185_(), m_20186_(), m_20189_());
      copy.m_146922_(m_146908_());
      copy.m_146926_(m_146909_());
      // The tick count is carried over so the 10-tick pickup delay and the 12-tick hop rhythm go
      // on without a restart.
      copy.f_19797_ = f_19797_;
      copy.m_20256_(m_20184_());
      return copy;
   }

   @Override
   public Packet<ClientGamePacketListener> m_5654_() {

      return NetworkHooks.getEntitySpawningPacket(this);
   }

   @Override
   public void m_6123_(Player player) {

      if (f_19797_ < 10) return; // Not collectable during the first ticks.
      m_32061_(); // Pickup is blocked by default and opened only for this touch.
      super.m_6123_(player);
      if (m_6084_()) m_32062_(); // Still here after the touch: block pickup again.
   }

   @Override
   public void m_8119_() {

      super.m_8119_();
      if (!m_9236_().f_46443_ && m_20096_() && !m_20069_() && f_19797_ % 12 == 0) {

         // Sideways speed is within ±0.075 on x and z, and upward speed is between 0.24 and 0.34.
         m_20334_((f_19796_.m_188500_() - 0.5D) * 0.15D, 0.24D + f_19796_.m_188500_() * 0.1D, (f_19796_.m_188500_() - 0.5D) * 0.15D);
         f_19812_ = true;
         m_146922_(f_19796_.m_188501_() * 360F);
         // Every 36 ticks, with a 1 in 3 chance, the sound plays on a hop.
         if (f_19797_ % 36 == 0 && f_19796_.m_188503_(3) == 0) {

            m_5496_(SoundEvents.f_11760_, 0.22F, 1F);
         }
      }
   }

   /**
    * Overridden so the result is a NetFishEntity built by copy, not an instance of the parent
    * class.
    */
   @Override
   public ItemEntity m_32066_() {

      return copy();
   }
}
