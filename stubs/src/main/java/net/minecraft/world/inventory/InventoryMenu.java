// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu: the player's own 2x2 crafting + inventory menu.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
	public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");
	private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
	private final ResultContainer resultSlots = new ResultContainer();
	public final boolean f_39703_;
	private final Player owner;

	public InventoryMenu(Inventory inv, boolean active, Player owner) {
		super(null, 0);
		this.f_39703_ = active;
		this.owner = owner;
		m_38897_(new ResultSlot(inv.f_35978_, craftSlots, resultSlots, 0, 154, 28));
		for (int r = 0; r < 2; r++)
			for (int c = 0; c < 2; c++) m_38897_(new Slot(craftSlots, c + r * 2, 98 + c * 18, 18 + r * 18));
		// Armor slots here take any item, one at a time, unlike Minecraft, which admits only items
		// for the matching equipment slot.
		for (int i = 0; i < 4; i++) m_38897_(new Slot(inv, 39 - i, 8, 8 + i * 18) {
			@Override public int m_6641_() { return 1; }
		});
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
		for (int c = 0; c < 9; c++) m_38897_(new Slot(inv, c, 8 + c * 18, 142));
		m_38897_(new Slot(inv, 40, 77, 62));
	}

	@Override public void m_6199_(net.minecraft.world.Container container) {
		var level = owner.m_9236_();
		ItemStack out = ItemStack.f_41583_;
		if (!level.f_46443_) {
			var r = level.m_7465_().m_44015_(net.minecraft.world.item.crafting.RecipeType.f_44107_, craftSlots, level);
			if (r.isPresent()) out = r.get().m_5874_(craftSlots, level.m_9598_());
		}
		// On the client this empties the result slot, unlike Minecraft, which sets the crafting
		// result only on the server.
		resultSlots.m_6836_(0, out);
		super.m_6199_(container);
	}

	@Override public void m_6877_(Player player) {
		super.m_6877_(player);
		resultSlots.m_6211_();
		if (!player.m_9236_().f_46443_) m_150411_(player, craftSlots);
	}

	@Override public boolean m_6875_(Player player) { return true; }

	@Override public ItemStack m_7648_(Player player, int index) {
		Slot slot = f_38839_.get(index);
		if (!slot.m_6657_()) return ItemStack.f_41583_;
		ItemStack stack = slot.m_7993_();
		ItemStack copy = stack.m_41777_();
		if (index == 0) {
			stack.m_41720_().m_7836_(stack, player.m_9236_(), player);
			if (!m_38903_(stack, 9, 45, true)) return ItemStack.f_41583_;
			slot.m_40234_(stack, copy);
		} else if (index < 9) {
			if (!m_38903_(stack, 9, 45, false)) return ItemStack.f_41583_;
		} else if (index < 36) {
			if (!m_38903_(stack, 36, 45, false)) return ItemStack.f_41583_;
		} else if (index < 45) {
			if (!m_38903_(stack, 9, 36, false)) return ItemStack.f_41583_;
		} else if (!m_38903_(stack, 9, 45, false)) return ItemStack.f_41583_;
		if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_); else slot.m_6654_();
		if (stack.m_41613_() == copy.m_41613_()) return ItemStack.f_41583_;
		slot.m_142406_(player, stack);
		return copy;
	}
}
