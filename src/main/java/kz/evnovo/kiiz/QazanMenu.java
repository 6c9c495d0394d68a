/*
 * Builds the pot's menu: three pot slots, then 27 main-inventory slots, then 9 hotbar slots, plus
 * seven synced ints. Indices 0–2 carry progress, 3–5 pending raw counts, and 6 a lit-stove flag.
 * On the server these are read live from the pot. The client uses the pot-less constructor with a
 * blank container and plain data, which the synced values fill.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

final class QazanMenu extends AbstractContainerMenu {
	/**
	 * The two-argument constructor registered here is the client one, with no pot.
	 */
	static final MenuType<QazanMenu> TYPE = new MenuType<>(QazanMenu::new, FeatureFlags.f_244332_);
	private final Qazan.Pot pot;
	final ContainerData data;

	QazanMenu(int id, Inventory inventory) { this(id, inventory, null); }

	QazanMenu(int id, Inventory inventory, Qazan.Pot pot) {
		super(TYPE, id);
		this.pot = pot;
		SimpleContainer container = pot != null ? pot.slots : new SimpleContainer(3);
		data = pot != null ? new ContainerData() {
			@Override public int m_6499_() { return 7; }
			@Override public int m_6413_(int index) {
				return index == 6 ? Qazan.hot(pot.m_58904_(), pot.m_58899_()) ? 1 : 0
					: index < 3 ? pot.progress[index] : pot.pending.m_8020_(index - 3).m_41613_();
			}
			// Writes are ignored; each value is recomputed from the pot whenever it is read.
			@Override public void m_8050_(int index, int value) {}
		} : new SimpleContainerData(7);
		for (int i = 0; i < 3; i++) {
			final int index = i;
			// Raw meat only, and only while no raw meat is waiting behind this slot.
			m_38897_(new Slot(container, i, 32 + i * 48, 37) {
				// Reads index+3, the pending count, so a slot with raw meat waiting behind it
				// takes no new input.
				@Override public boolean m_5857_(ItemStack stack) { return Qazan.MEAT.containsKey(stack.m_41720_()) && data.m_6413_(index + 3) == 0; }
			});
		}
		// Main inventory indices 9–35 become menu slots 3–29; hotbar indices 0–8 become 30–38.
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 91 + row * 18));
		for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col, 8 + col * 18, 149));
		m_38884_(data);
	}

	/**
	 * Open while the pot still exists, the player is in its level, and within 8 blocks of its
	 * center (64 squared).
	 */
	@Override public boolean m_6875_(Player player) {
		if (pot == null) return true;
		BlockPos position = pot.m_58899_();
		return !pot.m_58901_() && player.m_9236_() == pot.m_58904_()
			&& player.m_20275_(position.m_123341_() + 0.5, position.m_123342_() + 0.5, position.m_123343_() + 0.5) <= 64.0D;
	}

	@Override public ItemStack m_7648_(Player player, int index) {
		Slot slot = m_38853_(index);
		ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
		if (stack.m_41619_()) return ItemStack.f_41583_;
		// Pot slots move to player slots 3..38, filled from the end. Player items move into pot
		// slots 0..2 only if they are raw meat.
		if (index < 3) { if (!m_38903_(stack, 3, 39, true)) return ItemStack.f_41583_; }
		else if (!Qazan.MEAT.containsKey(stack.m_41720_()) || !m_38903_(stack, 0, 3, false)) return ItemStack.f_41583_;
		if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
		slot.m_142406_(player, stack);
		return copy;
	}
}
