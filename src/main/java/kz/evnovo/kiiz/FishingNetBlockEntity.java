/*
 * Holds a 27-slot catch and advances it from a static per-tick step. While the state's WATERLOGGED
 * value is true, a progress counter climbs to CATCH_TICKS and then pushes one fish into the slots.
 * On land, a separate counter releases one item every PULL_TICKS as a spawned NetFishEntity at the
 * block. Entering water resets the shore counter, but progress is kept while dry. Both counters
 * are saved and loaded with the items, and the same list backs the chest menu.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A net's catch: while it stands in water a fish is caught every CATCH_TICKS; on land the catch
 * slips out of the net as loose fish, one every PULL_TICKS.
 */
public final class FishingNetBlockEntity extends RandomizableContainerBlockEntity {
    /**
     * CATCH_TICKS is the number of waterlogged ticks per fish; PULL_TICKS is the gap, in dry
     * ticks, between released fish.
     */
    static final int CATCH_TICKS = 1200, PULL_TICKS = 40;
    /**
     * Fixed at 27 slots, which matches the size reported below and the size rebuilt on load; every
     * slot starts as the empty stack.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
    int progress;
    int shorePullTicks;

    public FishingNetBlockEntity(BlockPos pos, BlockState state) {
        super(KiizUi.NET_ENTITY.get(), pos, state);
    }

    static void tick(Level level, BlockPos pos, BlockState state, FishingNetBlockEntity net) {
        if (state.m_61143_(FishingNetBlock.WATERLOGGED)) {
            net.shorePullTicks = 0;
            // Because of the pre-increment, ticks 1 to 1199 return early and the 1200th
            // waterlogged tick makes a catch, after which progress starts again from 0.
            if (++net.progress < CATCH_TICKS) return;
            net.progress = 0;
            // A random bound of 3 gives one value in three, so the first item is caught a third of
            // the time and the second two thirds.
            ItemStack fish = new ItemStack(level.f_46441_.m_188503_(3) == 0 ? Items.f_42527_ : Items.f_42526_);
            // Walks the slots in order and stops once the one-item stack has been placed; if every
            // slot holds another item or a full stack, the fish is simply dropped.
            for (int i = 0; i < net.items.size() && !fish.m_41619_(); i++) {
                ItemStack slot = net.items.get(i);
                // An empty slot takes the item split off the stack; otherwise a matching stack
                // below its maximum size grows by one and the fish shrinks to empty, which ends
                // the loop.
                if (slot.m_41619_()) net.items.set(i, fish.m_41620_(1));
                else if (ItemStack.m_150942_(slot, fish) && slot.m_41613_() < slot.m_41741_()) {
                    slot.m_41769_(1);
                    fish.m_41774_(1);
                }
            }
            // Reached after every catch attempt, including one that found no room.
            net.m_6596_();
            return;
        }
        // The counter is not reset on land, so fish leave on dry ticks 40, 80, 120 and so on.
        if (++net.shorePullTicks % PULL_TICKS != 0) return;
        // Only the first non-empty slot gives up an item, and the return after spawning keeps it
        // to one fish per pull.
        for (ItemStack slot : net.items) if (!slot.m_41619_()) {
            NetFishEntity fish = KiizUi.NET_FISH.get().m_20615_(level);
            // If no entity could be created, the return happens before the split, so the slot
            // keeps its item.
            if (fish == null) return;
            fish.m_32045_(slot.m_41620_(1));
            // Placed at the block's horizontal centre, 0.2 above its base.
            fish.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.2, pos.m_123343_() + 0.5);
            level.m_7967_(fish);
            net.m_6596_();
            return;
        }
    }

    @Override
    public int m_6643_() {
        // Must agree with the 27-slot list.
        return 27;
    }

    @Override
    protected NonNullList<ItemStack> m_7086_() {
        return items;
    }

    @Override
    protected void m_6520_(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("block.kiizui.fishing_net");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return ChestMenu.m_39237_(id, inventory, this);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        progress = tag.m_128451_("Progress");
        shorePullTicks = tag.m_128451_("ShorePullTicks");
        // A fresh empty list is built first, so slots absent from the tag end up empty rather than
        // keeping old contents.
        items = NonNullList.m_122780_(27, ItemStack.f_41583_);
        // Items are read only when m_59631_ returns false.
        if (!m_59631_(tag)) ContainerHelper.m_18980_(tag, items);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Progress", progress);
        tag.m_128405_("ShorePullTicks", shorePullTicks);
        // The write mirrors the load: items are saved only when m_59634_ returns false.
        if (!m_59634_(tag)) ContainerHelper.m_18973_(tag, items);
    }
}
