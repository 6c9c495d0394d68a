// Stand-in for Minecraft's net.minecraft.world.inventory.ResultSlot: crafting output; taking it consumes the grid.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

public class ResultSlot extends Slot {
	private final CraftingContainer craftSlots;
	private final Player player;
	private int removeCount;

	public ResultSlot(Player player, CraftingContainer craftSlots, Container result, int slot, int x, int y) {
		super(result, slot, x, y);
		this.player = player;
		this.craftSlots = craftSlots;
	}

	@Override public boolean m_5857_(ItemStack stack) { return false; }

	@Override public ItemStack m_6201_(int amount) {
		if (m_6657_()) removeCount += Math.min(amount, m_7993_().m_41613_());
		return super.m_6201_(amount);
	}

	@Override protected void m_7169_(ItemStack stack, int amount) {
		removeCount += amount;
		m_6405_(stack);
	}

	@Override protected void m_6405_(ItemStack stack) {
		// Vanilla also awards the recipes used here, and Forge fires its item-crafted event here.
		// This stub only calls the item's craft hook, and the stack method it calls ignores
		// removeCount.
		if (removeCount > 0) stack.m_41678_(player.m_9236_(), player, removeCount);
		removeCount = 0;
	}

	@Override public void m_142406_(Player p, ItemStack stack) {
		m_6405_(stack);
		NonNullList<ItemStack> rest = p.m_9236_().m_7465_().m_44069_(RecipeType.f_44107_, craftSlots, p.m_9236_());
		for (int i = 0; i < rest.size(); i++) {
			ItemStack have = craftSlots.m_8020_(i);
			ItemStack remainder = rest.get(i);
			if (!have.m_41619_()) {
				craftSlots.m_7407_(i, 1);
				have = craftSlots.m_8020_(i);
			}
			if (remainder.m_41619_()) continue;
			if (have.m_41619_()) craftSlots.m_6836_(i, remainder);
			else if (ItemStack.m_150942_(have, remainder)) { remainder.m_41769_(have.m_41613_()); craftSlots.m_6836_(i, remainder); }
			else if (!p.m_150109_().m_36054_(remainder)) p.m_36176_(remainder, false);
		}
	}

	@Override public boolean m_280329_() { return false; }
}
