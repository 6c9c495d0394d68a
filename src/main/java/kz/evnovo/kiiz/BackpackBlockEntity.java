/*
 * Holds at most one backpack stack for a placed backpack, plus the UUID of the player now viewing
 * it. put and take save their change with m_6596_; takeForRemoval runs while the block is being
 * removed and does not call it. Loading keeps only BackpackItem stacks, with the count set to 1,
 * and clears the viewer.
 */
package kz.evnovo.kiiz;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BackpackBlockEntity extends BlockEntity {
    /**
     * Empty when nothing is stored; put and loading both hold the count at 1.
     */
    ItemStack bag = ItemStack.f_41583_;
    UUID viewer;

    public BackpackBlockEntity(BlockPos pos, BlockState state) {
        super(BackpackRegistry.BLOCK_ENTITY.get(), pos, state);
    }

    public void put(ItemStack stack) {
        bag = stack.m_41777_();
        bag.m_41764_(1);
        m_6596_();
    }

    public ItemStack packed() {
        return bag.m_41777_();
    }

    public ItemStack take() {
        ItemStack stack = bag;
        bag = ItemStack.f_41583_;
        viewer = null;
        m_6596_();
        return stack;
    }

    public ItemStack takeForRemoval() {
        ItemStack stack = bag;
        bag = ItemStack.f_41583_;
        viewer = null;
        return stack;
    }

    /**
     * A stored viewer is cleared, and the entity counts as free, if that player is not found in
     * this level, has no BackpackMenu open on this entity, or fails the menu's m_6875_ check.
     */
    public boolean available(ServerPlayer player) {
        if (viewer == null) return true;
        Player active = f_58857_ == null ? null : f_58857_.m_46003_(viewer);
        if (active == null || !(active.f_36096_ instanceof BackpackMenu menu) || menu.placed != this || !menu.m_6875_(active)) {
            viewer = null;
            return true;
        }
        return false;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        bag = ItemStack.m_41712_(tag.m_128469_("Backpack"));
        if (!(bag.m_41720_() instanceof BackpackItem)) bag = ItemStack.f_41583_;
        else bag.m_41764_(1);
        viewer = null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // An empty bag writes no Backpack key, and loading reads that back as empty.
        if (!bag.m_41619_()) tag.m_128365_("Backpack", bag.m_41739_(new CompoundTag()));
    }
}
