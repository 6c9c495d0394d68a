// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: 36 main slots, 4 armor, 1 offhand; slot 0-8 hotbar.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
	private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
	public int f_35977_;
	public final Player f_35978_;
	private int timesChanged;

	public Inventory(Player player) {
		f_35978_ = player;
	}

	public static boolean m_36045_(int slot) {
		return slot >= 0 && slot < 9;
	}

	public ItemStack m_36056_() {
		return m_36045_(f_35977_) ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
	}

	private boolean stackable(ItemStack a, ItemStack b) {
		return !a.m_41619_() && ItemStack.m_150942_(a, b) && a.m_41753_() && a.m_41613_() < a.m_41741_() && a.m_41613_() < m_6893_();
	}

	public int m_36050_() {
		for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
		return -1;
	}

	public int m_36062_(ItemStack stack) {
		if (stackable(m_8020_(f_35977_), stack)) return f_35977_;
		if (stackable(m_8020_(40), stack)) return 40;
		for (int i = 0; i < f_35974_.size(); i++) if (stackable(f_35974_.get(i), stack)) return i;
		return -1;
	}

	private int addResource(ItemStack stack) {
		int slot = m_36062_(stack);
		if (slot == -1) slot = m_36050_();
		return slot == -1 ? stack.m_41613_() : addResource(slot, stack);
	}

	private int addResource(int slot, ItemStack stack) {
		int count = stack.m_41613_();
		ItemStack here = m_8020_(slot);
		if (here.m_41619_()) {
			here = stack.m_41777_();
			here.m_41764_(0);
			m_6836_(slot, here);
		}
		int move = Math.min(count, Math.min(here.m_41741_(), m_6893_()) - here.m_41613_());
		if (move <= 0) return count;
		// No pop time is set on the grown stack in this stub; Minecraft sets it to 5.
		here.m_41769_(move);
		return count - move;
	}

	public boolean m_36054_(ItemStack stack) {
		return m_36040_(-1, stack);
	}

	public boolean m_36040_(int slot, ItemStack stack) {
		if (stack.m_41619_()) return false;
		if (stack.m_41768_()) {
			if (slot == -1) slot = m_36050_();
			if (slot >= 0) {
				f_35974_.set(slot, stack.m_41777_());
				stack.m_41764_(0);
				return true;
			}
			if (f_35978_.m_150110_().f_35937_) {
				stack.m_41764_(0);
				return true;
			}
			return false;
		}
		int before;
		do {
			before = stack.m_41613_();
			stack.m_41764_(slot == -1 ? addResource(stack) : addResource(slot, stack));
		} while (!stack.m_41619_() && stack.m_41613_() < before);
		if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) {
			stack.m_41764_(0);
			return true;
		}
		return stack.m_41613_() < before;
	}

	private NonNullList<ItemStack> listOf(int[] slot) {
		for (NonNullList<ItemStack> list : compartments) {
			if (slot[0] < list.size()) return list;
			slot[0] -= list.size();
		}
		return null;
	}

	public ItemStack m_7407_(int slot, int count) {
		int[] s = {slot};
		NonNullList<ItemStack> list = listOf(s);
		if (list == null || list.get(s[0]).m_41619_()) return ItemStack.f_41583_;
		ItemStack out = list.get(s[0]).m_41620_(count);
		if (list.get(s[0]).m_41619_()) list.set(s[0], ItemStack.f_41583_);
		return out;
	}

	public ItemStack m_8016_(int slot) {
		int[] s = {slot};
		NonNullList<ItemStack> list = listOf(s);
		if (list == null) return ItemStack.f_41583_;
		ItemStack out = list.get(s[0]);
		list.set(s[0], ItemStack.f_41583_);
		return out;
	}

	public void m_6836_(int slot, ItemStack stack) {
		int[] s = {slot};
		NonNullList<ItemStack> list = listOf(s);
		if (list != null) list.set(s[0], stack);
	}

	public ItemStack m_8020_(int slot) {
		int[] s = {slot};
		NonNullList<ItemStack> list = listOf(s);
		return list == null ? ItemStack.f_41583_ : list.get(s[0]);
	}

	public int m_6643_() {
		return f_35974_.size() + f_35975_.size() + f_35976_.size();
	}

	public boolean m_7983_() {
		for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false;
		return true;
	}

	public void m_6596_() {
		timesChanged++;
	}

	public boolean m_6542_(Player player) {
		return f_35978_.m_6084_() && player.m_20280_(f_35978_) <= 64.0;
	}

	public boolean m_36063_(ItemStack stack) {
		for (NonNullList<ItemStack> list : compartments)
			for (ItemStack s : list) if (!s.m_41619_() && ItemStack.m_41656_(s, stack)) return true;
		return false;
	}

	public void m_6211_() {
		for (NonNullList<ItemStack> list : compartments) list.clear();
	}

	// tick: every stack's inventoryTick, selected for the held hotbar slot
	public void m_36068_() {
		// Empty stacks are ticked too in this stub, and only a main-list slot can be passed as
		// selected; Minecraft skips empty stacks and compares each list's index with the selected
		// slot.
		for (NonNullList<ItemStack> list : compartments)
			for (int i = 0; i < list.size(); i++) list.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, list == f_35974_ && i == f_35977_);
	}

	public void m_36071_() {
		for (NonNullList<ItemStack> list : compartments)
			for (int i = 0; i < list.size(); i++) {
				ItemStack s = list.get(i);
				if (!s.m_41619_()) {
					f_35978_.m_7197_(s, true, false);
					list.set(i, ItemStack.f_41583_);
				}
			}
	}

	public void m_36006_(Inventory other) {
		for (int i = 0; i < m_6643_(); i++) m_6836_(i, other.m_8020_(i));
		f_35977_ = other.f_35977_;
	}

	public ListTag m_36026_(ListTag tag) {
		for (int i = 0; i < m_6643_(); i++) {
			ItemStack s = m_8020_(i);
			if (s.m_41619_()) continue;
			int slot = i < 36 ? i : i < 40 ? i - 36 + 100 : 150;
			CompoundTag t = new CompoundTag();
			t.m_128344_("Slot", (byte) slot);
			s.m_41739_(t);
			tag.add(t);
		}
		return tag;
	}

	public void m_36035_(ListTag tag) {
		m_6211_();
		for (int i = 0; i < tag.size(); i++) {
			CompoundTag t = tag.m_128728_(i);
			int slot = t.m_128445_("Slot") & 255;
			ItemStack s = ItemStack.m_41712_(t);
			if (s.m_41619_()) continue;
			if (slot < 36) f_35974_.set(slot, s);
			else if (slot >= 100 && slot < 104) f_35975_.set(slot - 100, s);
			else if (slot == 150) f_35976_.set(0, s);
		}
	}

}
