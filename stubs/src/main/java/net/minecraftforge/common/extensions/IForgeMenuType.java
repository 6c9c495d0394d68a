// Stand-in for Forge's net.minecraftforge.common.extensions.IForgeMenuType: menu types whose client menu reads extra data.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;
import net.minecraftforge.network.NetworkHooks;

public interface IForgeMenuType<T> {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        MenuType<T> type = new MenuType<>(factory, FeatureFlags.f_244332_);
        // Forge only builds the MenuType here; this stub also stores the factory in NetworkHooks.
        NetworkHooks.FACTORIES.put(type, factory);
        return type;
    }

    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);
}
