// Stand-in for Minecraft's net.minecraft.world.entity.npc.WanderingTrader: a trader that despawns after a delay.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AbstractVillager {
	private int despawnDelay;

	public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) {
		super(type, level);
	}

	@Override
	protected InteractionResult m_6071_(Player player, InteractionHand hand) {
		if (!m_6084_() || m_35306_() || m_6162_()) return super.m_6071_(player, hand);
		if (m_6616_().isEmpty()) return InteractionResult.m_19078_(m_9236_().f_46443_);
		if (!m_9236_().f_46443_) { m_7189_(player); m_45301_(player, m_5446_(), 1); }
		return InteractionResult.m_19078_(m_9236_().f_46443_);
	}
	/**
	 * Adds no trades here, unlike Minecraft's random wandering-trader offers, so offers come only
	 * from loaded save data.
	 */
	@Override protected void m_7604_() {}
	/**
	 * Drops no experience orbs, which Minecraft's trader does for rewarding offers.
	 */
	@Override protected void m_8058_(MerchantOffer offer) {}
	@Override protected SoundEvent m_6068_(boolean trading) { return null; }
	@Override public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) { return null; }
	@Override public boolean m_7862_() { return false; }

	public void m_35891_(int delay) { despawnDelay = delay; }

	@Override
	public void m_8107_() {
		super.m_8107_();
		if (!m_9236_().f_46443_ && despawnDelay > 0 && !m_35306_() && --despawnDelay == 0) m_146870_();
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("DespawnDelay", despawnDelay);
	}
	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128425_("DespawnDelay", 99)) despawnDelay = tag.m_128451_("DespawnDelay");
	}
}
