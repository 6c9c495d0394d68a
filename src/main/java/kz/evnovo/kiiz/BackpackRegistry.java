/*
 * Registers the backpack's item, block, block entity type and menu type, and a network channel
 * that carries two messages. A client sends `Open` with `requestOpen`; the server then picks a
 * backpack slot with `find`, checks it again in `open`, and opens the menu with that index written
 * as extra data. `openPlaced` opens a backpack on a stand instead, writing −1 followed by the
 * block position. `Worn` carries an entity id and a flag from the server to clients, through
 * `syncWear` or `syncWearTo`. `init` must run during mod setup so that the menu register and both
 * messages are bound.
 */
package kz.evnovo.kiiz;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BackpackRegistry {
    public static final RegistryObject<Item> ITEM = KiizUi.ITEMS.register("ornate_backpack", BackpackItem::new);
    public static final RegistryObject<BackpackBlock> BLOCK = KiizUi.BLOCKS.register("backpack_stand", BackpackBlock::new);
    public static final RegistryObject<BlockEntityType<BackpackBlockEntity>> BLOCK_ENTITY = KiizUi.BLOCK_ENTITIES.register(
            "backpack_stand",
            () -> BlockEntityType.Builder.m_155273_(BackpackBlockEntity::new, BLOCK.get()).m_58966_(null));
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "kiizui");
    /**
     * On the client, `BackpackMenu::client` receives the extra-data buffer that `open` or
     * `openPlaced` wrote.
     */
    public static final RegistryObject<MenuType<BackpackMenu>> MENU = MENUS.register("ornate_backpack",
            () -> IForgeMenuType.create(BackpackMenu::client));
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("kiizui", "backpack"), () -> "3", v -> "3".equals(v), v -> "3".equals(v));

    public static void init() {
        MENUS.register(FMLJavaModLoadingContext.get().getModEventBus());
        CHANNEL.messageBuilder(Worn.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((m, b) -> {
                    // The entity id is written as a var-int before the flag, and the decoder must
                    // read them back in that same order.
                    b.m_130130_(m.entity());
                    b.writeBoolean(m.wearing());
                })
                .decoder(b -> new Worn(b.m_130242_(), b.readBoolean()))
                .consumerMainThread((m, c) -> {
                    BackpackClient.receiveWear(m);
                    c.get().setPacketHandled(true);
                })
                .add();
        CHANNEL.messageBuilder(Open.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((m, b) -> {
                })
                .decoder(b -> new Open())
                .consumerMainThread((m, c) -> {
                    // `getSender` is null for a message that did not come from a player, and the
                    // check below skips such messages.
                    ServerPlayer p = c.get().getSender();
                    // only when no other container is open
                    if (p != null && p.f_36096_ == p.f_36095_) {
                        // `find` returns −1 when the player has no backpack anywhere, so nothing
                        // opens.
                        int slot = find(p);
                        if (slot >= 0) {
                            open(p, slot);
                        }
                    }
                    c.get().setPacketHandled(true);
                })
                .add();
    }

    public static void requestOpen() {
        CHANNEL.sendToServer(new Open());
    }

    // 41 stands for the worn backpack, 40 for the offhand
    private static int find(Player p) {
        Inventory i = p.m_150109_();
        if (!BackpackWear.stack(p).m_41619_()) {
            return BackpackWear.SLOT;
        }
        if (i.m_36056_().m_41720_() instanceof BackpackItem) {
            return i.f_35977_;
        }
        if (i.m_8020_(40).m_41720_() instanceof BackpackItem) {
            return 40;
        }
        for (int n = 0; n < 36; n++) {
            if (i.m_8020_(n).m_41720_() instanceof BackpackItem) {
                return n;
            }
        }
        return -1;
    }

    /**
     * The index is checked again here, so a stale or foreign index opens nothing: the worn slot
     * must hold a stack, and any other index must be inside the inventory and hold a
     * `BackpackItem`.
     */
    public static void open(Player player, int index) {
        if (!(player instanceof ServerPlayer p) || index < 0) {
            return;
        }
        if (index == BackpackWear.SLOT) {
            if (BackpackWear.stack(p).m_41619_()) {
                return;
            }
        } else if (index >= p.m_150109_().m_6643_()
                || !(p.m_150109_().m_8020_(index).m_41720_() instanceof BackpackItem)) {
            return;
        }
        NetworkHooks.openScreen(p,
                new SimpleMenuProvider((id, inv, ignored) -> new BackpackMenu(id, inv, index, true), Component.m_237113_("AzaCraft")),
                buf -> buf.m_130130_(index));
    }

    public static void openPlaced(ServerPlayer p, BackpackBlockEntity be) {
        // Nothing opens when the stand is empty or `available` refuses this player.
        if (be.bag.m_41619_() || !be.available(p)) {
            return;
        }
        NetworkHooks.openScreen(p, new SimpleMenuProvider((id, inv, ignored) -> {
            // `viewer` is set inside the provider, so it changes only when the menu is actually
            // built for this player.
            be.viewer = p.m_20148_();
            return new BackpackMenu(id, inv, be);
        }, Component.m_237113_("AzaCraft")), buf -> {
            // −1 never comes from `open`, which rejects negative indexes, so it tells the client
            // to read a block position next.
            buf.m_130130_(-1);
            buf.m_130064_(be.m_58899_());
        });
    }

    public static void syncWear(ServerPlayer p) {
        // Sends to the player and to everyone tracking them. The flag is true when the worn slot
        // is not empty.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> p),
                new Worn(p.m_19879_(), !BackpackWear.stack(p).m_41619_()));
    }

    public static void syncWearTo(ServerPlayer viewer, ServerPlayer p) {
        // Sends `p`'s worn state to `viewer` alone.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer),
                new Worn(p.m_19879_(), !BackpackWear.stack(p).m_41619_()));
    }

    @SubscribeEvent
    public static void creative(BuildCreativeModeTabContentsEvent e) {
        // The item is added only to the KAZAKHCRAFT tab.
        if (e.getTab() == KiizUi.KAZAKHCRAFT.get()) {
            e.m_246326_(ITEM.get());
        }
    }

    public record Open() {
    }

    public record Worn(int entity, boolean wearing) {
    }
}
