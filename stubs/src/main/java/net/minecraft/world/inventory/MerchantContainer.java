// Stand-in for Minecraft's net.minecraft.world.inventory.MerchantContainer: two payment slots and the offered result.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantContainer extends SimpleContainer {
	private final Merchant merchant;
	private MerchantOffer activeOffer;
	private int selectionHint;

	public MerchantContainer(Merchant merchant) {
		super(3);
		this.merchant = merchant;
	}

	@Override public void m_6836_(int slot, ItemStack stack) {
		super.m_6836_(slot, stack);
		if (slot != 2) m_36010_();
	}

	@Override public ItemStack m_7407_(int slot, int n) {
		ItemStack s = super.m_7407_(slot, n);
		if (slot != 2) m_36010_();
		return s;
	}

	public void m_36010_() {
		activeOffer = null;
		ItemStack a = m_8020_(0), b = m_8020_(1);
		if (a.m_41619_()) { a = b; b = ItemStack.f_41583_; }
		ItemStack out = ItemStack.f_41583_;
		if (!a.m_41619_()) {
			MerchantOffers offers = merchant.m_6616_();
			MerchantOffer o = offers.m_45389_(a, b, selectionHint);
			// Retries with the payments swapped only when nothing matched, unlike Minecraft, which
			// also retries when the match is out of stock.
			if (o == null && !b.m_41619_()) o = offers.m_45389_(b, a, selectionHint);
			if (o != null && !o.m_45380_()) { activeOffer = o; out = o.m_45370_(); }
		}
		f_19147_.set(2, out);
		merchant.m_7713_(out);
	}

	public MerchantOffer m_40025_() { return activeOffer; }

	public void m_40020_(int hint) { selectionHint = hint; m_36010_(); }
}
