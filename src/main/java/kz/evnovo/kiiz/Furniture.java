/*
 * Declares the mod's furniture content and wires it into the game. Blocks, their block items,
 * block entity types and a seat entity type are registered through the KiizUi registers, and the
 * mod-bus handlers register the qazan menu type and adjust creative tabs. Four catalog-only items
 * are pulled from every creative tab and are instead handed out by the azacraft_furniture command,
 * whose subcommands work only while the player holds the catalog book. The nested Events class
 * listens on the game bus for registry remaps, command registration and right-click handling. The
 * static initializer also calls Dining.initialize once, when the class loads.
 */
package kz.evnovo.kiiz;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class Furniture {
    /**
     * Each block and its item share one registry name, and the item supplier calls BED.get() only
     * when that supplier runs, so the block is not looked up while this class initializes.
     */
    public static final RegistryObject<OrnateBed> BED = KiizUi.BLOCKS.register("ornate_bed", OrnateBed::new);
    public static final RegistryObject<BlockItem> BED_ITEM = KiizUi.ITEMS.register("ornate_bed", () -> new BlockItem(Furniture.BED.get(), new Item.Properties()));
    public static final RegistryObject<OrnateChair> CHAIR = KiizUi.BLOCKS.register("ornate_chair", OrnateChair::new);
    public static final RegistryObject<BlockItem> CHAIR_ITEM = KiizUi.ITEMS.register("ornate_chair",
                    () -> new BlockItem(Furniture.CHAIR.get(), new Item.Properties()));

    public static final RegistryObject<Sofa> SOFA = KiizUi.BLOCKS.register("sofa", Sofa::new);
    public static final RegistryObject<BlockItem> SOFA_ITEM = KiizUi.ITEMS.register("sofa",
            () -> new BlockItem(Furniture.SOFA.get(), new Item.Properties()));

    /**
     * The field is named POT but the registry name is qazan, and that name is reused for its block
     * entity type, the menu type and the command entry.
     */
    public static final RegistryObject<Qazan> POT = KiizUi.BLOCKS.register("qazan",
            Qazan::new);
    public static final RegistryObject<BlockItem> POT_ITEM = KiizUi.ITEMS.register("qazan",
            () -> new BlockItem(Furniture.POT.get(), new Item.Properties()));

    /**
     * The block array holds only the qazan block, so this block entity type is tied to that one
     * block; the bath, chest, wardrobe, washbasin and samovar types below follow the same pattern.
     */
    static final RegistryObject<BlockEntityType<Qazan.Pot>> POT_ENTITY = KiizUi.BLOCK_ENTITIES.register(
            "qazan", () -> BlockEntityType.Builder.m_155273_(Qazan.Pot::new,
                    new Block[]{Furniture.POT.get()}).m_58966_(null));

    @SubscribeEvent
    public static void registerMenu(RegisterEvent event) {
        // The supplier returns the existing static QazanMenu.TYPE rather than building a menu
        // type, and registers it under kiizui:qazan.
        event.register(ForgeRegistries.Keys.MENU_TYPES,
                new ResourceLocation("kiizui", "qazan"),
                () -> QazanMenu.TYPE);
    }

    public static final RegistryObject<Stove> STOVE = KiizUi.BLOCKS.register("modern_stove", Stove::new);
    public static final RegistryObject<BlockItem> STOVE_ITEM = KiizUi.ITEMS.register("modern_stove",
            () -> new BlockItem(Furniture.STOVE.get(), new Item.Properties()));

    public static final RegistryObject<Lamp> LAMP = KiizUi.BLOCKS.register("table_lamp", Lamp::new);
    /**
     * Unlike the other entries, the lamp uses its own Lamp.LampItem class as the item supplier
     * instead of a plain BlockItem.
     */
    public static final RegistryObject<BlockItem> LAMP_ITEM = KiizUi.ITEMS.register("table_lamp",
            Lamp.LampItem::new);

    public static final RegistryObject<Bath> BATH = KiizUi.BLOCKS.register("bathtub", Bath::new);
    public static final RegistryObject<BlockItem> BATH_ITEM = KiizUi.ITEMS.register("bathtub",
            () -> new BlockItem(Furniture.BATH.get(), new Item.Properties()));
    static final RegistryObject<BlockEntityType<Bath.Base>> BATH_BASE =
            KiizUi.BLOCK_ENTITIES.register("bathtub",
                    () -> BlockEntityType.Builder.m_155273_(Bath.Base::new,
                            new Block[] {Furniture.BATH.get()}).m_58966_(null));

    public static final RegistryObject<Washbasin> BASIN = KiizUi.BLOCKS.register("washbasin",
            Washbasin::new);
    public static final RegistryObject<BlockItem> BASIN_ITEM = KiizUi.ITEMS.register("washbasin",
            () -> new BlockItem(Furniture.BASIN.get(), new Item.Properties()));


    public static final RegistryObject<Samovar> SAMOVAR = KiizUi.BLOCKS.register("samovar", Samovar::new);
    public static final RegistryObject<BlockItem> SAMOVAR_ITEM = KiizUi.ITEMS.register("samovar",
            () -> new BlockItem(Furniture.SAMOVAR.get(), new Item.Properties()));


    /**
     * The seat entity type is registered here, and its renderer is bound in FurniturePage.
     */
    public static final RegistryObject<EntityType<ChairSeat>> SITTING = KiizUi.ENTITY_TYPES.register("chair_seat",
            ChairSeat::type);


    public static final RegistryObject<OrnateChest> CHEST = KiizUi.BLOCKS.register("ornate_chest",
            OrnateChest::new);
    public static final RegistryObject<BlockItem> CHEST_ITEM = KiizUi.ITEMS.register("ornate_chest",
            () -> new BlockItem(Furniture.CHEST.get(), new Item.Properties()));
    public static final RegistryObject<BlockEntityType<OrnateChest.Storage>> CHEST_ENTITY =
            KiizUi.BLOCK_ENTITIES.register("ornate_chest",
                    () -> BlockEntityType.Builder.m_155273_(OrnateChest.Storage::new,
                            new Block[] {Furniture.CHEST.get()}).m_58966_(null));

    public static final RegistryObject<Wardrobe> WARDROBE = KiizUi.BLOCKS.register("wardrobe", Wardrobe::new);
    public static final RegistryObject<BlockItem> WARDROBE_ITEM = KiizUi.ITEMS.register("wardrobe",
            () -> new BlockItem(Furniture.WARDROBE.get(), new Item.Properties()));
    public static final RegistryObject<BlockEntityType<Wardrobe.Storage>> WARDROBE_ENTITY =
            KiizUi.BLOCK_ENTITIES.register("wardrobe",
                    () -> BlockEntityType.Builder.m_155273_(Wardrobe.Storage::new,
                            new Block[] {Furniture.WARDROBE.get()}).m_58966_(null));

    public static final RegistryObject<FloorMirror> MIRROR = KiizUi.BLOCKS.register("kazakh_mirror",
            FloorMirror::new);
    public static final RegistryObject<BlockItem> MIRROR_ITEM = KiizUi.ITEMS.register("kazakh_mirror",
            () -> new BlockItem(Furniture.MIRROR.get(), new Item.Properties()));

    /**
     * The catalog book is a stand-alone item, not a block item, and holding it is what unlocks the
     * give subcommands in Events.
     */
    public static final RegistryObject<Item> BOOK = KiizUi.ITEMS.register("furniture_book", Catalog::new);

    static final RegistryObject<BlockEntityType<Washbasin.Base>> TAP =
            KiizUi.BLOCK_ENTITIES.register("washbasin",
                    () -> BlockEntityType.Builder.m_155273_(Washbasin.Base::new,
                            new Block[] {Furniture.BASIN.get()}).m_58966_(null));

    static final RegistryObject<BlockEntityType<Samovar.Base>> BOILER =
            KiizUi.BLOCK_ENTITIES.register("samovar",
                    () -> BlockEntityType.Builder.m_155273_(Samovar.Base::new,
                            new Block[] {Furniture.SAMOVAR.get()}).m_58966_(null));

    static final RegistryObject<Item> TEA = KiizUi.ITEMS.register("samovar_tea", Samovar.Tea::new);

    static {
        // Runs once when Furniture is first initialized, after every static field above it has
        // been assigned, because static initializers run in textual order.
        Dining.initialize();
    }

    // Removes these items from every creative tab; they are handed out through the catalog.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hideCatalogItems(BuildCreativeModeTabContentsEvent event) {
        // At LOWEST priority this listener runs after the other tab listeners have added their
        // entries, so late additions are also removed; the id list must stay in step with the ones
        // in commands and FurniturePage.
        for (String id : new String[] { "garden_well", "kazakhstan_flag",
                "ornate_backpack", "fishing_net" }) {
            // A fresh ItemStack is built for each id only to name the entry to remove from
            // event.getEntries().
            event.getEntries().remove(new ItemStack(existing(id)));
        }
    }

    /**
     * Looks up a kiizui item by its path at call time; give commands reach it through a supplier,
     * so those items are resolved only when a command runs.
     */
    static Item existing(String name) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("kiizui", name));
    }

    @SubscribeEvent
    public static void tab(BuildCreativeModeTabContentsEvent event) {
        // The tab is compared by reference against KAZAKHCRAFT, so the book is added to that one
        // tab alone.
        if (event.getTab() == KiizUi.KAZAKHCRAFT.get()) {
            event.accept(BOOK);
        }
    }

    public static final class Catalog extends Item {
        Catalog() {
            super(new Item.Properties().m_41487_(1));
        }

        /**
         * The screen opens only when level.f_46443_ is true, which is the side able to run
         * FurniturePage's client code; the returned holder wraps the held stack with that same
         * flag and leaves the stack itself unchanged.
         */
        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player,
                                                          InteractionHand hand) {
            if (level.f_46443_) {
                FurniturePage.open();
            }
            return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
        }
    }

    /**
     * Declared without a bus, so it subscribes on Forge's game event bus rather than the mod bus
     * used by the outer class.
     */
    @Mod.EventBusSubscriber(modid = "kiizui")
    public static final class Events {
        // Handles registry names that no longer exist in the mod.
        @SubscribeEvent
        public static void missing(MissingMappingsEvent event) {
            for (MissingMappingsEvent.Mapping mapping : event.getMappings(
                    ForgeRegistries.Keys.BLOCKS, "kiizui")) {
                // Only the path of each missing kiizui block name is compared: tea_cup and
                // samovar_tea blocks are remapped to a vanilla block, and any other missing block
                // name is left untouched.
                String key = mapping.getKey().m_135815_();
                if (key.equals("tea_cup") || key.equals("samovar_tea")) {
                    mapping.remap(Blocks.f_50016_);
                }
            }
            for (MissingMappingsEvent.Mapping mapping : event.getMappings(
                    ForgeRegistries.Keys.ITEMS, "kiizui")) {
                // recipe_guide items are marked ignored rather than remapped, tea_cup items are
                // remapped to a vanilla item, and other names are left as they are.
                if (mapping.getKey().m_135815_().equals("recipe_guide")) {
                    mapping.ignore();
                } else if (mapping.getKey().m_135815_().equals("tea_cup")) {
                    mapping.remap(Items.f_42399_);
                }
            }
        }

        /**
         * The inventory is tried first, and only when that call returns false is the stack handed
         * to m_36176_ instead.
         */
        static void give(Player player, ItemStack stack) {
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }

        @SubscribeEvent
        public static void commands(RegisterCommandsEvent event) {
            // Builds one literal tree whose subcommand names match the keys in FurniturePage,
            // because its buttons send exactly azacraft_furniture followed by the key.
            var root = Commands.m_82127_("azacraft_furniture");
            root.then(entry("bed", Furniture.BED_ITEM)).then(entry("chair", Furniture.CHAIR_ITEM))
                    .then(entry("chest", Furniture.CHEST_ITEM)).then(entry("mirror", Furniture.MIRROR_ITEM))
                    .then(entry("wardrobe", Furniture.WARDROBE_ITEM))
                    .then(entry("dining_table", Dining.ITEM))
                    .then(entry("qazan", Furniture.POT_ITEM))
                    .then(entry("modern_stove", Furniture.STOVE_ITEM))
                    .then(entry("table_lamp", Furniture.LAMP_ITEM))
                    .then(entry("bathtub", Furniture.BATH_ITEM)).then(entry("sofa", Furniture.SOFA_ITEM))
                    .then(entry("washbasin", Furniture.BASIN_ITEM)).then(entry("samovar", Furniture.SAMOVAR_ITEM));
            // The catalog-only items get a supplier that calls existing(id) when the command
            // executes; the enhanced-for variable is effectively final per iteration, so each
            // lambda keeps its own id.
            for (var id : new String[] {"garden_well", "kazakhstan_flag",
                    "fishing_net", "ornate_backpack"}) {
                root.then(entry(id, () -> existing(id)));
            }
            event.getDispatcher().register(root);
        }

        // Gives the item only to a player holding the catalog in either hand.
        private static LiteralArgumentBuilder<CommandSourceStack> entry(String id, Supplier<? extends Item> item) {
            // The command result is 0 when neither hand holds the book and 1 after a give, and
            // because the check runs server-side on every execution, typing the command by hand
            // follows the same rule as the screen buttons.
            return Commands.m_82127_(id).executes(context -> {
                ServerPlayer player = context.getSource().m_81375_();
                if (!(player.m_21205_().m_150930_(Furniture.BOOK.get()))
                        && !(player.m_21206_().m_150930_(Furniture.BOOK.get()))) {
                    return 0;
                }
                // item.get() is called only here, after the book check, so items defined in other
                // files are looked up at execution time.
                give(player, new ItemStack(item.get()));
                return 1;
            });
        }

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void pickupQazan(PlayerInteractEvent.RightClickBlock event) {
            // Runs at LOWEST priority and calls both handlers on the same event in this order,
            // samovar pickup first and pot pickup second.
            Dining.pickSamovar(event);
            PotPickup.use(event);
        }
    }
}
