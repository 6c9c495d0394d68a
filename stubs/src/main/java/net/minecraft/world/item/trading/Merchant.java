// Stand-in for Minecraft's net.minecraft.world.item.trading.Merchant: something that trades (opens a MerchantMenu).
package net.minecraft.world.item.trading;

import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
	void m_7189_(Player player);

	Player m_7962_();

	MerchantOffers m_6616_();

	void m_6255_(MerchantOffers offers);

	void m_6996_(MerchantOffer offer);

	void m_7713_(ItemStack stack);

	int m_7809_();

	void m_6621_(int xp);

	boolean m_7826_();

	SoundEvent m_7596_();

	default boolean m_7862_() { return false; }

	default void m_45301_(Player player, Component name, int level) {
		OptionalInt id = player.m_5893_(new SimpleMenuProvider((i, inv, p) -> new MerchantMenu(i, inv, this), name));
		if (id.isPresent()) {
			MerchantOffers offers = m_6616_();
			if (!offers.isEmpty()) player.m_7662_(id.getAsInt(), offers, level, m_7809_(), m_7826_(), m_7862_());
		}
	}

	boolean m_183595_();
}
