// Stand-in for Minecraft's net.minecraft.world.entity.npc.AbstractVillager: a merchant mob with offers and a trading player.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob implements Merchant {
	protected MerchantOffers f_35261_;
	private Player tradingPlayer;

	public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
		super(type, level);
	}

	@Override public boolean m_6162_() { return super.m_6162_(); }

	@Override public void m_7189_(Player player) { tradingPlayer = player; }
	@Override public Player m_7962_() { return tradingPlayer; }
	public boolean m_35306_() { return tradingPlayer != null; }
	@Override
	public MerchantOffers m_6616_() {
		if (f_35261_ == null) {
			f_35261_ = new MerchantOffers();
			m_7604_();
		}
		return f_35261_;
	}
	@Override public void m_6255_(MerchantOffers offers) {}
	@Override public void m_6621_(int xp) {}
	@Override public int m_7809_() { return 0; }
	@Override public boolean m_7826_() { return false; }
	@Override public boolean m_183595_() { return m_9236_().f_46443_; }
	@Override
	public void m_6996_(MerchantOffer offer) {
		offer.m_45374_();
		f_21364_ = -m_8100_();
		// Minecraft also fires the trade advancement trigger for a server player, while this only
		// counts the use and rewards.
		m_8058_(offer);
	}
	@Override
	public void m_7713_(ItemStack stack) {
		if (!m_9236_().f_46443_ && f_21364_ > -m_8100_() + 20) {
			f_21364_ = -m_8100_();
			SoundEvent s = m_6068_(!stack.m_41619_());
			if (s != null) m_5496_(s, m_6121_(), m_6100_());
		}
	}
	/**
	 * Null here, while Minecraft returns the villager yes sound.
	 */
	@Override public SoundEvent m_7596_() { return null; }
	protected abstract SoundEvent m_6068_(boolean trading);
	protected abstract void m_8058_(MerchantOffer offer);
	protected abstract void m_7604_();
	public void m_35310_() {}
	protected void m_35318_() {
		m_7189_(null);
	}

	@Override
	public void m_6667_(DamageSource source) {
		super.m_6667_(source);
		m_35318_();
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		MerchantOffers offers = m_6616_();
		// Minecraft also writes the villager's item inventory, while only offers are saved here.
		if (!offers.isEmpty()) tag.m_128365_("Offers", offers.m_45388_());
	}
	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128425_("Offers", 10)) f_35261_ = new MerchantOffers(tag.m_128469_("Offers"));
	}
}
