// Stand-in for Minecraft's net.minecraft.world.inventory.MerchantMenu: the trading menu (2 payments, result, inventory).
package net.minecraft.world.inventory;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** Host: `trade I` = m_40063_(I); m_40073_(I); then m_150399_(2, 0, ClickType.QUICK_MOVE, player). */
public class MerchantMenu extends AbstractContainerMenu {
	private final Merchant trader;
	private final MerchantContainer tradeContainer;
	private MerchantOffers clientOffers = new MerchantOffers();

	public MerchantMenu(int id, Inventory inv) { this(id, inv, new ClientSideMerchant(inv.f_35978_)); }

	public MerchantMenu(int id, Inventory inv, Merchant trader) {
		super(MenuType.f_39975_, id);
		this.trader = trader;
		this.tradeContainer = new MerchantContainer(trader);
		m_38897_(new Slot(tradeContainer, 0, 136, 37));
		m_38897_(new Slot(tradeContainer, 1, 162, 37));
		m_38897_(new MerchantResultSlot(inv.f_35978_, trader, tradeContainer, 2, 220, 37));
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, c + r * 9 + 9, 108 + c * 18, 84 + r * 18));
		for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, c, 108 + c * 18, 142));
	}

	public Merchant trader() { return trader; }

	@Override public void m_6199_(net.minecraft.world.Container c) { tradeContainer.m_36010_(); super.m_6199_(c); }

	public void m_40063_(int hint) { tradeContainer.m_40020_(hint); }

	@Override public boolean m_6875_(Player player) { return trader.m_7962_() == player; }

	/**
	 * For a client-side trader this returns the menu's own list rather than the trader's, unlike
	 * Minecraft, which always returns the trader's offers.
	 */
	public MerchantOffers m_40075_() { return trader.m_183595_() ? clientOffers : trader.m_6616_(); }

	/** Moves the payment for offer `index` from the player's slots into the two payment slots. */
	public void m_40073_(int index) {
		MerchantOffers offers = m_40075_();
		if (index < 0 || index >= offers.size()) return;
		for (int i = 0; i < 2; i++) {
			ItemStack s = tradeContainer.m_8020_(i);
			if (!s.m_41619_()) { if (!m_38903_(s, 3, 39, true)) return; tradeContainer.m_6836_(i, s); }
		}
		MerchantOffer o = offers.get(index);
		fill(0, o.m_45358_());
		fill(1, o.m_45364_());
		tradeContainer.m_40020_(index);
	}

	private void fill(int paySlot, ItemStack cost) {
		if (cost.m_41619_()) return;
		for (int i = 3; i < 39; i++) {
			ItemStack s = f_38839_.get(i).m_7993_();
			ItemStack here = tradeContainer.m_8020_(paySlot);
			if (!s.m_41619_() && ItemStack.m_150942_(cost, s)) {
				int room = (here.m_41619_() ? s.m_41741_() : here.m_41741_() - here.m_41613_());
				int n = Math.min(room, s.m_41613_());
				ItemStack moved = here.m_41619_() ? s.m_255036_(n) : here;
				if (!here.m_41619_()) moved.m_41769_(n);
				s.m_41774_(n);
				f_38839_.get(i).m_6654_();
				tradeContainer.m_6836_(paySlot, moved);
				if (moved.m_41613_() >= moved.m_41741_()) break;
			}
		}
	}

	@Override public ItemStack m_7648_(Player player, int index) {
		Slot slot = f_38839_.get(index);
		if (!slot.m_6657_()) return ItemStack.f_41583_;
		ItemStack stack = slot.m_7993_();
		ItemStack copy = stack.m_41777_();
		if (index == 2) {
			if (!m_38903_(stack, 3, 39, true)) return ItemStack.f_41583_;
			slot.m_40234_(stack, copy);
		} else if (index < 2) {
			if (!m_38903_(stack, 3, 39, false)) return ItemStack.f_41583_;
		} else if (!m_38903_(stack, 0, 2, false)) return ItemStack.f_41583_;
		if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_); else slot.m_6654_();
		if (stack.m_41613_() == copy.m_41613_()) return ItemStack.f_41583_;
		slot.m_142406_(player, stack);
		return copy;
	}

	@Override public void m_6877_(Player player) {
		super.m_6877_(player);
		trader.m_7189_(null);
		if (!trader.m_183595_()) {
			for (int i = 0; i < 2; i++) {
				ItemStack s = tradeContainer.m_8016_(i);
				if (!s.m_41619_() && !player.m_150109_().m_36054_(s)) player.m_36176_(s, false);
			}
		}
	}

	// The client's view of a trader (real: entity.npc.ClientSideMerchant).
	private static final class ClientSideMerchant implements Merchant {
		private final Player source;
		private MerchantOffers offers = new MerchantOffers();
		private int xp;

		ClientSideMerchant(Player source) { this.source = source; }

		@Override public Player m_7962_() { return source; }

		@Override public void m_7189_(Player p) {}

		@Override public MerchantOffers m_6616_() { return offers; }

		@Override public void m_6255_(MerchantOffers o) { offers = o; }

		@Override public void m_6996_(MerchantOffer o) { o.m_45374_(); }

		@Override public void m_7713_(ItemStack s) {}

		@Override public int m_7809_() { return xp; }

		@Override public void m_6621_(int x) { xp = x; }

		@Override public boolean m_7826_() { return true; }

		/**
		 * Gives null here, where Minecraft's client-side merchant returns the villager "yes"
		 * sound.
		 */
		@Override public SoundEvent m_7596_() { return null; }

		@Override public boolean m_183595_() { return true; }
	}
}
