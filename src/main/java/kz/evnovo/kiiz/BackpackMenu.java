/*
 * Container menu for a backpack opened from a placed BackpackBlockEntity, the worn slot or a
 * player inventory slot. The order of slot additions in the constructor fixes the index ranges
 * that the click and shift-move code test. On the server the storage wraps the real bag stack; on
 * the client it starts from an empty stack. Clicks, shift-moves and closing end in persist, which
 * saves the storage and marks a placed block entity changed.
 */
package kz.evnovo.kiiz;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;

public final class BackpackMenu extends AbstractContainerMenu {
    final Inventory inventory;
    final ItemStack bag;
    final int bagSlot;
    /**
     * Null unless opened from a placed backpack; placedPos is null exactly when this is.
     */
    final BackpackBlockEntity placed;
    final BlockPos placedPos;
    final BackpackStorage storage;
    final BackpackGrid grid;
    final ResultContainer result = new ResultContainer();

    public static BackpackMenu client(int id, Inventory inv, FriendlyByteBuf data) {
        // The client reads the source first and a block position only when the source is -1; a
        // client menu never holds a block entity.
        int source = data.m_130242_();
        return new BackpackMenu(id, inv, source, false, null, source == -1 ? data.m_130135_() : null);
    }

    public BackpackMenu(int id, Inventory inv, int source, boolean server) {
        this(id, inv, source, server, null, null);
    }

    public BackpackMenu(int id, Inventory inv, BackpackBlockEntity block) {
        this(id, inv, -1, true, block, block.m_58899_());
    }

    // source: -1 for a placed backpack, 41 for a worn one, otherwise an inventory slot
    private BackpackMenu(int id, Inventory inv, int source, boolean server, BackpackBlockEntity block, BlockPos pos) {
        super(BackpackRegistry.MENU.get(), id);
        inventory = inv;
        bagSlot = source;
        placed = block;
        placedPos = pos;
        // An inventory source outside 0 to m_6643_() - 1 falls through to an empty stack.
        bag = block != null ? block.bag
                : source == BackpackWear.SLOT ? BackpackWear.stack(inv.f_35978_)
                : source >= 0 && source < inv.m_6643_() ? inv.m_8020_(source) : ItemStack.f_41583_;
        storage = new BackpackStorage(server ? bag : ItemStack.f_41583_);
        grid = new BackpackGrid(storage, this);
        // The listener calls block.m_6596_, tying storage changes to the block entity.
        if (block != null) storage.m_19164_(c -> block.m_6596_());
        m_38897_(new ResultSlot(inv.f_35978_, grid, result, 0, 254, 51));
        // Row-major: x=2, y=1 is grid index 5 (storage slot 59), drawn at 220, 51.
        for (int y = 0; y < 3; y++) for (int x = 0; x < 3; x++) m_38897_(new Slot(grid, y * 3 + x, 184 + x * 18, 33 + y * 18) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return BackpackStorage.allowed(stack);
            }
        });
        // Only storage slots 0-53 appear here; 54-62 are reached through the grid.
        for (int y = 0; y < 6; y++) for (int x = 0; x < 9; x++) m_38897_(new Slot(storage, y * 9 + x, 12 + x * 18, 25 + y * 18) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return BackpackStorage.allowed(stack);
            }
        });
        // Menu slots 64-90 hold inventory slots 9-35 and 91-99 hold the hotbar, 0-8.
        for (int y = 0; y < 3; y++) for (int x = 0; x < 9; x++) playerSlot(inv, x + y * 9 + 9, 12 + x * 18, 151 + y * 18);
        for (int x = 0; x < 9; x++) playerSlot(inv, x, 12 + x * 18, 209);
        // Fills the result slot before the first click.
        m_6199_(grid);
    }

    private void playerSlot(Inventory inv, int inventoryIndex, int x, int y) {
        m_38897_(new Slot(inv, inventoryIndex, x, y) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // The slot holding the viewed bag refuses both insertion and pickup; sources -1
                // and 41 match none of the slots 0-35 added here.
                return inventoryIndex != bagSlot;
            }

            @Override
            public boolean m_8010_(Player player) {
                return inventoryIndex != bagSlot;
            }
        });
    }

    @Override
    public boolean m_6875_(Player player) {
        if (!player.m_6084_()) return false;
        // Placed: the m_20275_ value to the block's centre must stay below 64, and the server also
        // requires the same block entity instance at the position, holding this same non-empty
        // bag.
        if (placedPos != null) return player.m_20275_(placedPos.m_123341_() + 0.5, placedPos.m_123342_() + 0.5, placedPos.m_123343_() + 0.5) < 64
                && (player.m_9236_().f_46443_ || player.m_9236_().m_7702_(placedPos) == placed && placed != null && placed.bag == bag && !bag.m_41619_());
        if (bagSlot == BackpackWear.SLOT) return player.m_9236_().f_46443_ ? BackpackWear.visible(player) : BackpackWear.stack(player) == bag && !bag.m_41619_();
        return bagSlot >= 0 && bagSlot < inventory.m_6643_() && inventory.m_8020_(bagSlot).m_41720_() instanceof BackpackItem
                && (player.m_9236_().f_46443_ || inventory.m_8020_(bagSlot) == bag);
    }

    @Override
    public boolean m_6366_(Player player, int button) {
        // Only a left click on a worn backpack with nothing carried; the server closes the menu
        // and BackpackWear.remove takes the bag off.
        if (button != 0 || bagSlot != BackpackWear.SLOT || !m_6875_(player) || !m_142621_().m_41619_()) return false;
        if (player instanceof ServerPlayer server) {
            server.m_6915_();
            BackpackWear.remove(player);
            return true;
        }
        return false;
    }

    private void persist() {
        storage.save();
        if (placed != null) placed.m_6596_();
    }

    @Override
    public void m_6199_(Container container) {
        // Recipe lookup happens only on the server; the result reaches the client through the
        // packet below.
        if (!(inventory.f_35978_ instanceof ServerPlayer player)) return;
        ItemStack output = ItemStack.f_41583_;
        Optional<CraftingRecipe> recipe = player.m_9236_().m_7465_().m_44015_(RecipeType.f_44107_, grid, player.m_9236_());
        if (recipe.isPresent() && result.m_40135_(player.m_9236_(), player, recipe.get())) {
            ItemStack assembled = recipe.get().m_5874_(grid, player.m_9236_().m_9598_());
            // The output stays empty unless a recipe matches, the result container accepts it and
            // m_246617_ passes for the level's m_246046_.
            if (assembled.m_246617_(player.m_9236_().m_246046_())) output = assembled;
        }
        result.m_6836_(0, output);
        m_150404_(0, output);
        // Writes the result container, the remote slot copy and the packet, so slot 0 matches on
        // both sides.
        player.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(f_38840_, m_182425_(), 0, output));
    }

    @Override
    public void m_150399_(int slot, int button, ClickType type, Player player) {
        if (!m_6875_(player)) return;
        // In menu slots 64-99 the slot's m_150661_ is the inventory index, so this rejects clicks
        // on the bag's own slot; storage indices could otherwise collide with bagSlot.
        if (slot >= 64 && slot < 100 && f_38839_.get(slot).m_150661_() == bagSlot) return;
        // For a SWAP, button names the inventory slot to swap with, so the bag cannot be swapped
        // out either.
        if (type == ClickType.SWAP && button == bagSlot) return;
        super.m_150399_(slot, button, type, player);
        persist();
    }

    @Override
    public boolean m_5882_(ItemStack stack, Slot slot) {
        // Collecting into a stack never draws from the result slot or from a slot that refuses
        // pickup.
        return slot.f_40218_ != result && slot.m_8010_(inventory.f_35978_);
    }

    // slot 0 is the result, 1-9 the grid, 10-63 the storage, 64-99 the player inventory
    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (!m_6875_(player) || index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_() || !slot.m_8010_(player)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        if (index == 0) {
            stack.m_41720_().m_7836_(stack, player.m_9236_(), player);
            // The crafted stack tries the player slots from 99 down, then the storage slots; the
            // grid is never a target.
            if (!m_38903_(stack, 64, 100, true) && !m_38903_(stack, 10, 64, false)) return ItemStack.f_41583_;
            slot.m_40234_(stack, copy);
        } else if (index < 64) {
            if (!m_38903_(stack, 64, 100, true)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 10, 64, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        // A move that shifted nothing returns empty, which ends the repeated shift-click.
        if (stack.m_41613_() == copy.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        // Any crafted stack still left over goes to player.m_36176_.
        if (index == 0 && !stack.m_41619_()) player.m_36176_(stack, false);
        persist();
        return copy;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        persist();
        // Clears the block entity's viewer only when it is this player's UUID.
        if (placed != null && player.m_20148_().equals(placed.viewer)) placed.viewer = null;
    }
}
