// Stand-in for Minecraft's net.minecraft.world.inventory.TransientCraftingContainer: a grid that tells its menu on change.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
	private final NonNullList<ItemStack> items;
	private final int width, height;
	private final AbstractContainerMenu menu;

	public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
		this.items = NonNullList.m_122780_(width * height, ItemStack.f_41583_);
		this.menu = menu;
		this.width = width;
		this.height = height;
	}

	@Override public int m_6643_() { return items.size(); }

	@Override public boolean m_7983_() {
		for (ItemStack s : items) if (!s.m_41619_()) return false;
		return true;
	}

	@Override public ItemStack m_8020_(int i) { return i >= m_6643_() ? ItemStack.f_41583_ : items.get(i); }

	@Override public ItemStack m_8016_(int i) { return ContainerHelper.m_18966_(items, i); }

	@Override public ItemStack m_7407_(int i, int n) {
		ItemStack s = ContainerHelper.m_18969_(items, i, n);
		if (!s.m_41619_()) menu.m_6199_(this);
		return s;
	}

	@Override public void m_6836_(int i, ItemStack s) { items.set(i, s); menu.m_6199_(this); }

	@Override public void m_6596_() {}

	@Override public boolean m_6542_(Player p) { return true; }

	@Override public void m_6211_() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_); }

	@Override public int m_39346_() { return height; }

	@Override public int m_39347_() { return width; }

	@Override public List<ItemStack> m_280657_() { return List.copyOf(items); }

	@Override public void m_5809_(StackedContents c) { for (ItemStack s : items) c.m_36466_(s); }
}
