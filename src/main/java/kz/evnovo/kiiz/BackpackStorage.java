/*
 * Keeps a backpack's 63 slots inside its own item stack. The slots are loaded from the stack's
 * "AzaBackpackItems" list when the storage is created, and the whole list is rewritten after every
 * change. `allowed` controls both which items load and which may be placed.
 */
package kz.evnovo.kiiz;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public final class BackpackStorage extends SimpleContainer {
    private final ItemStack owner;
    /**
     * This stays false while the constructor loads slots, so restoring each slot does not rewrite
     * the stack's tag.
     */
    private boolean ready;

    public BackpackStorage(ItemStack stack) {
        super(63);
        owner = stack;
        if (stack.m_41782_()) {
            // 10 is the compound tag type
            ListTag list = stack.m_41783_().m_128437_("AzaBackpackItems", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag t = list.m_128728_(i);
                // The slot is stored as a byte, so the mask reads it as 0 to 255. A stored −1
                // becomes 255, fails the size check, and is skipped.
                int slot = t.m_128445_("Slot") & 255;
                if (slot < m_6643_()) {
                    ItemStack item = ItemStack.m_41712_(t);
                    // Rejected items are not restored, and the next save writes the list without
                    // them.
                    if (allowed(item)) {
                        super.m_6836_(slot, item);
                    }
                }
            }
        }
        ready = true;
    }

    public static boolean allowed(ItemStack item) {
        // Refuses other backpacks, and any item that reports it cannot go inside a container item.
        return !(item.m_41720_() instanceof BackpackItem) && item.m_41720_().m_142095_();
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        return allowed(stack);
    }

    @Override
    public void m_6596_() {
        super.m_6596_();
        if (ready) {
            save();
        }
    }

    public void save() {
        // An empty owner stack gets no tag written.
        if (owner.m_41619_()) {
            return;
        }
        ListTag list = new ListTag();
        for (int i = 0; i < m_6643_(); i++) {
            if (!m_8020_(i).m_41619_()) {
                CompoundTag t = new CompoundTag();
                // Indexes 0 to 62 fit in a byte, which matches the masked read in the constructor.
                t.m_128344_("Slot", (byte) i);
                m_8020_(i).m_41739_(t);
                list.add(t);
            }
        }
        // Replaces the whole list, so cleared slots disappear from the tag.
        owner.m_41784_().m_128365_("AzaBackpackItems", list);
    }
}
