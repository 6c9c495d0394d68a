/*
 * Holds the girl's farming tools in a two-slot container, with slot 0 for the hoe and slot 1 for
 * the bucket. needed and available decide which inventory stacks could supply a missing tool, and
 * collect takes one item from each such stack. useHoe, fill and empty update the tools as they are
 * used. save and load keep both slots under the "FarmEquipment" key.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

final class FarmEquipment {
    final SimpleContainer slots = new SimpleContainer(2);

    ItemStack hoe() { return slots.m_8020_(0); }
    ItemStack bucket() { return slots.m_8020_(1); }
    static boolean usableHoe(ItemStack stack) {
        // A hoe is usable when the stack is non-empty and a HoeItem, and either cannot take damage
        // or has damage still below its maximum.
        return !stack.m_41619_() && stack.m_41720_() instanceof HoeItem && (!stack.m_41763_() || stack.m_41773_() < stack.m_41776_());
    }
    boolean hasHoe() { return usableHoe(hoe()); }
    /**
     * Either bucket item counts as having a bucket; full is true only for the second one.
     */
    boolean hasBucket() { return bucket().m_150930_(Items.f_42446_) || full(); }
    boolean full() { return bucket().m_150930_(Items.f_42447_); }
    boolean needed(ItemStack stack) {
        // A stack is wanted only for a slot whose tool is missing, so further hoes or buckets are
        // ignored once one is held.
        return (!hasHoe() && usableHoe(stack)) || (!hasBucket() && (stack.m_150930_(Items.f_42446_) || stack.m_150930_(Items.f_42447_)));
    }
    boolean available(Container inventory) {
        for (int slot = 0; slot < inventory.m_6643_(); slot++) if (needed(inventory.m_8020_(slot))) return true;
        return false;
    }
    int collect(Container inventory) {
        int moved = 0;
        for (int source = 0; source < inventory.m_6643_(); source++) {
            ItemStack stack = inventory.m_8020_(source);
            if (!needed(stack)) continue;
            // Hoes go to slot 0 and buckets to slot 1, one item per source. Since needed is
            // checked again for each source, a second matching stack is skipped once the first
            // fills the slot.
            int target = usableHoe(stack) ? 0 : 1;
            ItemStack one = inventory.m_7407_(source, 1);
            if (one.m_41619_()) continue;
            slots.m_6836_(target, one);
            moved++;
        }
        if (moved > 0) inventory.m_6596_();
        return moved;
    }
    void useHoe(RandomSource random) {
        ItemStack hoe = hoe();
        // The hoe slot is cleared when the damage call returns true. The slots are marked changed
        // either way.
        if (hasHoe() && hoe.m_220157_(1, random, null)) slots.m_6836_(0, ItemStack.f_41583_);
        slots.m_6596_();
    }
    private void bucketItem(Item item) {
        ItemStack stack = new ItemStack(item);
        // The replacement bucket keeps a copy of the old bucket's tag data.
        if (bucket().m_41782_()) stack.m_41751_(bucket().m_41783_().m_6426_());
        slots.m_6836_(1, stack);
    }
    boolean fill() { if (!bucket().m_150930_(Items.f_42446_)) return false; bucketItem(Items.f_42447_); return true; }
    boolean empty() { if (!full()) return false; bucketItem(Items.f_42446_); return true; }
    /**
     * Maps display slots to tools: 6 shows the hoe, 3 to 5 and 7 show the bucket, and every other
     * index shows an empty stack.
     */
    ItemStack visual(int slot) { return slot == 6 ? hoe() : slot >= 3 && slot <= 7 ? bucket() : ItemStack.f_41583_; }

    void save(CompoundTag root) {
        NonNullList<ItemStack> items = NonNullList.m_122780_(2, ItemStack.f_41583_);
        for (int slot = 0; slot < 2; slot++) items.set(slot, slots.m_8020_(slot));
        CompoundTag data = new CompoundTag();
        ContainerHelper.m_18973_(data, items);
        root.m_128365_("FarmEquipment", data);
    }
    void load(CompoundTag root) {
        NonNullList<ItemStack> items = NonNullList.m_122780_(2, ItemStack.f_41583_);
        ContainerHelper.m_18980_(root.m_128469_("FarmEquipment"), items);
        // The slots are cleared before both are refilled from the loaded list, whose entries start
        // as empty stacks.
        slots.m_6211_();
        for (int slot = 0; slot < 2; slot++) slots.m_6836_(slot, items.get(slot));
    }
}
