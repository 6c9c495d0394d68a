// Stand-in for Minecraft's net.minecraft.world.SimpleContainer: a fixed-size list of stacks with change listeners.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.StackedContentsCompatible;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container, StackedContentsCompatible {
	private final int size;
	public final NonNullList<ItemStack> f_19147_;
	private List<ContainerListener> listeners;

	public SimpleContainer(int size) {
		this.size = size;
		this.f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_);
	}

	public SimpleContainer(ItemStack... stacks) {
		this(stacks.length);
		for (int i = 0; i < stacks.length; i++) f_19147_.set(i, stacks[i]);
	}

	public void m_19164_(ContainerListener l) {
		if (listeners == null) listeners = new ArrayList<>();
		listeners.add(l);
	}

	@Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < f_19147_.size() ? f_19147_.get(slot) : ItemStack.f_41583_; }

	@Override public ItemStack m_7407_(int slot, int amount) {
		ItemStack s = ContainerHelper.m_18969_(f_19147_, slot, amount);
		if (!s.m_41619_()) m_6596_();
		return s;
	}

	@Override public ItemStack m_8016_(int slot) {
		ItemStack s = f_19147_.get(slot);
		if (s.m_41619_()) return ItemStack.f_41583_;
		f_19147_.set(slot, ItemStack.f_41583_);
		return s;
	}

	@Override public void m_6836_(int slot, ItemStack stack) {
		f_19147_.set(slot, stack);
		if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
		m_6596_();
	}

	/** Merges into matching stacks, then empty slots; returns what did not fit. */
	public ItemStack m_19173_(ItemStack stack) {
		if (stack.m_41619_()) return ItemStack.f_41583_;
		ItemStack rest = stack.m_41777_();
		for (int i = 0; i < size && !rest.m_41619_(); i++) {
			ItemStack s = f_19147_.get(i);
			if (!s.m_41619_() && ItemStack.m_150942_(s, rest)) {
				int move = Math.min(Math.min(m_6893_(), s.m_41741_()) - s.m_41613_(), rest.m_41613_());
				if (move > 0) { s.m_41769_(move); rest.m_41774_(move); m_6596_(); }
			}
		}
		for (int i = 0; i < size && !rest.m_41619_(); i++) {
			if (f_19147_.get(i).m_41619_()) { f_19147_.set(i, rest.m_41777_()); rest.m_41764_(0); m_6596_(); }
		}
		return rest.m_41619_() ? ItemStack.f_41583_ : rest;
	}

	@Override public int m_6643_() { return size; }

	@Override public boolean m_7983_() {
		for (ItemStack s : f_19147_) if (!s.m_41619_()) return false;
		return true;
	}

	@Override public void m_6596_() {
		// Iterates a copy, so a listener added during notification does not break the loop;
		// vanilla iterates the live list.
		if (listeners != null) for (ContainerListener l : List.copyOf(listeners)) l.m_5757_(this);
	}

	@Override public boolean m_6542_(Player player) { return true; }

	@Override public void m_6211_() { for (int i = 0; i < size; i++) f_19147_.set(i, ItemStack.f_41583_); m_6596_(); }

	@Override public void m_5809_(StackedContents contents) { for (ItemStack s : f_19147_) contents.m_36466_(s); }

	/**
	 * Prints empty slots too; vanilla lists only non-empty stacks.
	 */
	@Override public String toString() { return f_19147_.toString(); }
}
