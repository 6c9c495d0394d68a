// Stand-in for Forge's net.minecraftforge.network.NetworkHooks: openScreen with extra data and the entity spawn packet.
package net.minecraftforge.network;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    // MenuTypes made by IForgeMenuType.create, with their client factory
    public static final Map<MenuType<?>, IContainerFactory<?>> FACTORIES = new IdentityHashMap<>();
    // extra-data writer of the screen being opened; the client menu reads a fresh buffer written by it
    public static Consumer<FriendlyByteBuf> lastExtraData = buf -> {};

    public record SpawnEntity(Entity entity) implements Packet<ClientGamePacketListener> {}

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return new SpawnEntity(entity); }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) { openScreen(player, containerSupplier, buf -> {}); }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) { openScreen(player, containerSupplier, buf -> buf.m_130064_(pos)); }

    // Server side: opens the menu like ServerPlayer.openMenu; the client twin then builds its menu through createClientMenu.
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return;
        // The writer is kept and run later, when the client menu is built, not at open time as in
        // Forge.
        lastExtraData = extraDataWriter;
        player.m_5893_(containerSupplier);
    }

    // Client side (called by the host/menu mirroring): builds the client menu of a Forge menu type from the last
    // open's extra data; returns null for plain vanilla menu types (use MenuType's own factory then).
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> T createClientMenu(MenuType<T> type, int windowId, Inventory inv) {
        IContainerFactory<T> f = (IContainerFactory<T>) FACTORIES.get(type);
        if (f == null) return null;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        lastExtraData.accept(buf);
        return f.create(windowId, inv, buf);
    }
}
