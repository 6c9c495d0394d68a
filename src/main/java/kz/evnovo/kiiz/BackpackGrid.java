/*
 * Lends nine slots of a shared BackpackStorage to recipe matching, adding 54 to every index before
 * it reaches the storage. Each write through the grid ends in m_6596_, which forwards to the
 * storage and then to the owning BackpackMenu's m_6199_, where the recipe is looked up against
 * this grid and the result slot is refreshed. The grid keeps no stacks of its own, so the storage
 * and the menu see the same items.
 */
package kz.evnovo.kiiz;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

// 3x3 crafting grid backed by storage slots 54-62
public final class BackpackGrid implements CraftingContainer {
    private final BackpackStorage storage;
    /**
     * Owning menu; asked whether the grid is still usable and told of every change so its crafting
     * result follows the grid.
     */
    private final BackpackMenu menu;

    public BackpackGrid(BackpackStorage storage, BackpackMenu menu) {
        this.storage = storage;
        this.menu = menu;
    }

    @Override
    public int m_6643_() {
        return 9;
    }

    @Override
    public int m_39347_() {
        return 3;
    }

    @Override
    public int m_39346_() {
        return 3;
    }

    @Override
    public boolean m_7983_() {
        for (int index = 0; index < 9; index++) {
            if (!m_8020_(index).m_41619_()) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int index) {
        // Index 0 maps to storage slot 54 and index 8 to 62; nothing checks the range here.
        return storage.m_8020_(54 + index);
    }

    @Override
    public ItemStack m_7407_(int index, int amount) {
        var stack = storage.m_7407_(54 + index, amount);
        m_6596_();
        return stack;
    }

    @Override
    public ItemStack m_8016_(int index) {
        return storage.m_8016_(54 + index);
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        storage.m_6836_(54 + index, stack);
        m_6596_();
    }

    @Override
    public void m_6596_() {
        storage.m_6596_();
        menu.m_6199_(this);
    }

    @Override
    public boolean m_6542_(Player player) {
        return menu.m_6875_(player);
    }

    @Override
    public boolean m_7013_(int index, ItemStack stack) {
        // Same filter as the menu's grid and storage slots; the index plays no part.
        return BackpackStorage.allowed(stack);
    }

    @Override
    public void m_6211_() {
        // Writing the storage directly rather than through this class's m_6836_ means the recipe
        // is recomputed once below, not nine times.
        for (int index = 0; index < 9; index++) {
            storage.m_6836_(54 + index, ItemStack.f_41583_);
        }
        m_6596_();
    }

    @Override
    public List<ItemStack> m_280657_() {
        var stacks = new ArrayList<ItemStack>();
        // Row-major order, so list position equals y * 3 + x.
        for (int index = 0; index < 9; index++) {
            stacks.add(m_8020_(index));
        }
        return stacks;
    }

    @Override
    public void m_5809_(StackedContents contents) {
        for (int index = 0; index < 9; index++) {
            contents.m_36466_(m_8020_(index));
        }
    }
}
