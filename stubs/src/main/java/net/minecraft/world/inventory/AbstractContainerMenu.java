// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: slots, carried stack, clicks and change broadcast.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	public static final int f_150389_ = -999;
	private final NonNullList<ItemStack> lastSlots = NonNullList.m_122779_();
	public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
	private final List<DataSlot> dataSlots = new ArrayList<>();
	private ItemStack carried = ItemStack.f_41583_;
	private final NonNullList<ItemStack> remoteSlots = NonNullList.m_122779_();
	private final MenuType<?> menuType;
	public final int f_38840_;
	private int stateId;
	private final List<ContainerListener> containerListeners = new ArrayList<>();

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.f_38840_ = containerId;
	}

	public MenuType<?> m_6772_() {
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	protected static void m_38869_(Container c, int min) {
		if (c.m_6643_() < min) throw new IllegalArgumentException("Container size " + c.m_6643_() + " is smaller than expected " + min);
	}

	protected Slot m_38897_(Slot slot) {
		slot.f_40219_ = f_38839_.size();
		f_38839_.add(slot);
		lastSlots.add(ItemStack.f_41583_);
		remoteSlots.add(ItemStack.f_41583_);
		return slot;
	}

	protected DataSlot m_38895_(DataSlot d) { dataSlots.add(d); return d; }

	protected void m_38884_(ContainerData data) { for (int i = 0; i < data.m_6499_(); i++) m_38895_(DataSlot.m_39401_(data, i)); }

	public List<DataSlot> dataSlots() { return dataSlots; }

	public NonNullList<ItemStack> m_38927_() {
		NonNullList<ItemStack> out = NonNullList.m_122779_();
		for (Slot s : f_38839_) out.add(s.m_7993_());
		return out;
	}

	public void m_38946_() {
		for (int i = 0; i < f_38839_.size(); i++) {
			ItemStack now = f_38839_.get(i).m_7993_();
			if (!ItemStack.m_41728_(lastSlots.get(i), now)) {
				ItemStack copy = now.m_41777_();
				lastSlots.set(i, copy);
				for (ContainerListener l : containerListeners) l.m_7934_(this, i, copy);
			}
			// Unlike Minecraft, which also sends changed slots, the carried stack and data values
			// to a remote synchronizer, this stub only records the new remote copy and tells the
			// listeners.
			if (!ItemStack.m_41728_(remoteSlots.get(i), now)) remoteSlots.set(i, now.m_41777_());
		}
		for (int i = 0; i < dataSlots.size(); i++) {
			DataSlot d = dataSlots.get(i);
			if (d.m_39409_()) for (ContainerListener l : containerListeners) l.m_142153_(this, i, d.m_6501_());
		}
	}

	public void m_150404_(int slot, ItemStack stack) { if (slot >= 0 && slot < remoteSlots.size()) remoteSlots.set(slot, stack.m_41777_()); }

	public boolean m_6366_(Player player, int id) { return false; }

	public Slot m_38853_(int i) { return f_38839_.get(i); }

	public abstract ItemStack m_7648_(Player player, int index);

	public void m_150399_(int slotId, int button, ClickType type, Player player) {
		try {
			doClick(slotId, button, type, player);
		} catch (RuntimeException e) {
			// Failures come out as an IllegalStateException here, whereas Minecraft wraps them in
			// a crash report and throws a ReportedException.
			throw new IllegalStateException("Container click failed: slot " + slotId + " " + type + " in " + getClass().getName(), e);
		}
	}

	private void doClick(int slotId, int button, ClickType type, Player player) {
		Inventory inv = player.m_150109_();
		switch (type) {
		// Pickup clicks here never let the clicked or carried item override the click, as
		// Minecraft does for items such as bundles.
		case PICKUP -> {
			boolean primary = button == 0;
			if (slotId == f_150389_) {
				if (!carried.m_41619_()) {
					if (primary) { player.m_36176_(carried, true); carried = ItemStack.f_41583_; }
					else player.m_36176_(carried.m_41620_(1), true);
				}
				return;
			}
			if (slotId < 0) return;
			Slot slot = f_38839_.get(slotId);
			ItemStack here = slot.m_7993_();
			if (here.m_41619_()) {
				if (!carried.m_41619_()) carried = slot.m_150656_(carried, primary ? carried.m_41613_() : 1);
			} else if (slot.m_8010_(player)) {
				if (carried.m_41619_()) {
					int n = primary ? here.m_41613_() : (here.m_41613_() + 1) / 2;
					Optional<ItemStack> taken = slot.m_150641_(n, Integer.MAX_VALUE, player);
					taken.ifPresent(s -> { carried = s; slot.m_142406_(player, s); });
				} else if (slot.m_5857_(carried)) {
					if (ItemStack.m_150942_(here, carried)) carried = slot.m_150656_(carried, primary ? carried.m_41613_() : 1);
					else if (carried.m_41613_() <= slot.m_5866_(carried)) {
						ItemStack old = here;
						slot.m_269060_(carried);
						carried = old;
					}
				} else if (ItemStack.m_150942_(here, carried)) {
					Optional<ItemStack> taken = slot.m_150641_(here.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
					taken.ifPresent(s -> { carried.m_41769_(s.m_41613_()); slot.m_142406_(player, s); });
				}
			}
			slot.m_6654_();
		}
		case QUICK_MOVE -> {
			if (slotId < 0) return;
			Slot slot = f_38839_.get(slotId);
			if (!slot.m_8010_(player)) return;
			ItemStack r = m_7648_(player, slotId);
			int guard = 0;
			while (!r.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), r) && guard++ < 64) r = m_7648_(player, slotId);
		}
		case SWAP -> {
			if (slotId < 0 || !(button >= 0 && button < 9 || button == 40)) return;
			Slot slot = f_38839_.get(slotId);
			ItemStack invStack = inv.m_8020_(button);
			ItemStack slotStack = slot.m_7993_();
			if (invStack.m_41619_() && slotStack.m_41619_()) return;
			if (invStack.m_41619_()) {
				if (slot.m_8010_(player)) {
					inv.m_6836_(button, slotStack);
					slot.m_269060_(ItemStack.f_41583_);
					slot.m_142406_(player, slotStack);
				}
			} else if (slotStack.m_41619_()) {
				if (slot.m_5857_(invStack)) {
					int max = slot.m_5866_(invStack);
					if (invStack.m_41613_() > max) slot.m_269060_(invStack.m_41620_(max));
					else { inv.m_6836_(button, ItemStack.f_41583_); slot.m_269060_(invStack); }
				}
			} else if (slot.m_8010_(player) && slot.m_5857_(invStack)) {
				int max = slot.m_5866_(invStack);
				if (invStack.m_41613_() > max) {
					slot.m_269060_(invStack.m_41620_(max));
					slot.m_142406_(player, slotStack);
					if (!inv.m_36054_(slotStack)) player.m_36176_(slotStack, true);
				} else {
					inv.m_6836_(button, slotStack);
					slot.m_269060_(invStack);
					slot.m_142406_(player, slotStack);
				}
			}
		}
		case CLONE -> {
			if (player.m_150110_().f_35937_ && carried.m_41619_() && slotId >= 0) {
				ItemStack here = f_38839_.get(slotId).m_7993_();
				if (!here.m_41619_()) carried = here.m_255036_(here.m_41741_());
			}
		}
		case THROW -> {
			if (carried.m_41619_() && slotId >= 0) {
				Slot slot = f_38839_.get(slotId);
				int n = button == 0 ? 1 : slot.m_7993_().m_41613_();
				ItemStack s = slot.m_150647_(n, Integer.MAX_VALUE, player);
				if (!s.m_41619_()) player.m_36176_(s, true);
			}
		}
		case PICKUP_ALL -> {
			if (slotId < 0 || carried.m_41619_()) return;
			Slot clicked = f_38839_.get(slotId);
			if (clicked.m_6657_() && clicked.m_8010_(player)) return;
			int start = button == 0 ? 0 : f_38839_.size() - 1, step = button == 0 ? 1 : -1;
			for (int pass = 0; pass < 2; pass++)
				for (int i = start; i >= 0 && i < f_38839_.size() && carried.m_41613_() < carried.m_41741_(); i += step) {
					Slot s = f_38839_.get(i);
					if (s.m_6657_() && m_38899_(s, carried, true) && s.m_8010_(player) && m_5882_(carried, s)) {
						ItemStack st = s.m_7993_();
						if (pass != 0 || st.m_41613_() != st.m_41741_()) {
							ItemStack taken = s.m_150647_(st.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
							carried.m_41769_(taken.m_41613_());
						}
					}
				}
		}
		// Drag-distribution clicks do nothing in this stub, unlike Minecraft, which spreads the
		// carried stack over the dragged slots.
		case QUICK_CRAFT -> {}
		}
	}

	public boolean m_5882_(ItemStack stack, Slot slot) { return true; }

	public void m_6877_(Player player) {
		if (!carried.m_41619_()) {
			if (player.m_6084_()) { if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false); }
			else player.m_36176_(carried, false);
			carried = ItemStack.f_41583_;
		}
	}

	protected void m_150411_(Player player, Container container) {
		for (int i = 0; i < container.m_6643_(); i++) {
			ItemStack s = container.m_8016_(i);
			if (!s.m_41619_() && !player.m_150109_().m_36054_(s)) player.m_36176_(s, false);
		}
	}

	public void m_6199_(Container container) { m_38946_(); }

	public void m_182406_(int slot, int stateId, ItemStack stack) {
		m_38853_(slot).m_5852_(stack);
		this.stateId = stateId;
	}

	public void m_182410_(int stateId, List<ItemStack> items, ItemStack carried) {
		for (int i = 0; i < items.size(); i++) m_38853_(i).m_5852_(items.get(i));
		this.carried = carried;
		this.stateId = stateId;
	}

	public void m_7511_(int id, int value) { dataSlots.get(id).m_6422_(value); }

	public abstract boolean m_6875_(Player player);

	protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		int i = reverse ? end - 1 : start;
		if (stack.m_41753_()) {
			while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
				Slot slot = f_38839_.get(i);
				ItemStack here = slot.m_7993_();
				if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
					int total = here.m_41613_() + stack.m_41613_();
					int max = Math.min(slot.m_6641_(), stack.m_41741_());
					if (total <= max) { stack.m_41764_(0); here.m_41764_(total); slot.m_6654_(); moved = true; }
					else if (here.m_41613_() < max) { stack.m_41774_(max - here.m_41613_()); here.m_41764_(max); slot.m_6654_(); moved = true; }
				}
				i += reverse ? -1 : 1;
			}
		}
		if (!stack.m_41619_()) {
			i = reverse ? end - 1 : start;
			while (reverse ? i >= start : i < end) {
				Slot slot = f_38839_.get(i);
				if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
					slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
					slot.m_6654_();
					moved = true;
					break;
				}
				i += reverse ? -1 : 1;
			}
		}
		return moved;
	}

	public static boolean m_38899_(Slot slot, ItemStack stack, boolean ignoreSize) {
		boolean empty = slot == null || !slot.m_6657_();
		if (!empty && ItemStack.m_150942_(stack, slot.m_7993_()))
			return slot.m_7993_().m_41613_() + (ignoreSize ? 0 : stack.m_41613_()) <= stack.m_41741_();
		return empty;
	}

	public static int m_38918_(net.minecraft.world.level.block.entity.BlockEntity be) { return be instanceof Container c ? m_38938_(c) : 0; }

	public static int m_38938_(Container c) {
		if (c == null) return 0;
		float f = 0;
		int any = 0;
		for (int i = 0; i < c.m_6643_(); i++) {
			ItemStack s = c.m_8020_(i);
			if (!s.m_41619_()) { f += s.m_41613_() / (float) Math.min(c.m_6893_(), s.m_41741_()); any++; }
		}
		f /= c.m_6643_();
		return (int) Math.floor(f * 14.0F) + (any > 0 ? 1 : 0);
	}

	public void m_142503_(ItemStack stack) { carried = stack; }

	public ItemStack m_142621_() { return carried; }

	public int m_182425_() { return stateId; }
}
