/*
 * Registers the mod's blocks, items, block entity types, sounds, entity types and creative tab
 * through six deferred registers, and attaches them to the mod event bus when the loader builds
 * the mod. The static fields only declare entries with suppliers, and nothing is constructed until
 * the bus fires each registry's event after the constructor has attached the registers. Block
 * entity suppliers call get() on block entries, which relies on blocks being registered before
 * block entity types. The constructor also runs the setup of other modules and adds an entity
 * attribute listener.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("kiizui")
public class KiizUi {
	public static final String ID = "kiizui";
	/**
	 * Each DeferredRegister collects entries for one registry under ID. Each RegistryObject it
	 * returns stays empty until the register is attached to the bus in the constructor and the
	 * registry event has run.
	 */
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);
	public static final RegistryObject<FishingNetBlock> FISHING_NET = BLOCKS.register("fishing_net", FishingNetBlock::new);
	public static final RegistryObject<Item> NET_ITEM = ITEMS.register("fishing_net", FishingNetItem::new);
	/**
	 * The supplier resolves FISHING_NET only when block entity types are registered, which happens
	 * after blocks. Calling get() on the block entry any earlier would throw, because the block
	 * would not exist yet.
	 */
	public static final RegistryObject<BlockEntityType<FishingNetBlockEntity>> NET_ENTITY = BLOCK_ENTITIES.register("fishing_net",
			() -> BlockEntityType.Builder.m_155273_(FishingNetBlockEntity::new, FISHING_NET.get()).m_58966_(null));
	public static final RegistryObject<YurtBlock> YURT = BLOCKS.register("yurt",
			() -> new YurtBlock(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)
					.m_60955_().m_60953_(state -> 10)));
	public static final RegistryObject<ShellBlock> SHELL = BLOCKS.register("shell",
			() -> new ShellBlock(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F).m_60955_()));
	public static final RegistryObject<Item> YURT_ITEM = ITEMS.register("kiiz_ui", () -> new YurtItem(new Item.Properties().m_41487_(8)));
	public static final RegistryObject<YurtDoorBlock> YURT_DOOR = BLOCKS.register("yurt_door", YurtDoorBlock::new);
	public static final RegistryObject<Item> LOGO = ITEMS.register("aza_logo", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> AKM = ITEMS.register("akm", AkmItem::new);
	public static final RegistryObject<Item> DOMBYRA_ITEM = ITEMS.register("dombyra", () -> new DombyraItem(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<BlockEntityType<YurtBlockEntity>> YURT_ENTITY = BLOCK_ENTITIES.register("yurt",
			() -> BlockEntityType.Builder.m_155273_(YurtBlockEntity::new, YURT.get()).m_58966_(null));
	public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ID);
	public static final RegistryObject<SoundEvent> DOMBYRA_PLUCK = SOUNDS.register("dombyra_pluck",
			() -> SoundEvent.m_262824_(new ResourceLocation(ID, "dombyra_pluck")));
	public static final RegistryObject<SoundEvent> ADAY = SOUNDS.register("aday",
			() -> SoundEvent.m_262824_(new ResourceLocation(ID, "aday")));
	/**
	 * Computed once at class load. It is true only when aday.ogg is bundled under this mod's
	 * assets on the classpath, and the leading slash makes the lookup absolute rather than
	 * relative to the package. The ADAY event above is registered regardless of this flag.
	 */
	public static final boolean HAS_ADAY = KiizUi.class.getResource("/assets/" + ID + "/sounds/aday.ogg") != null;
	/**
	 * Every entity type in this class goes through this register.
	 */
	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
	/**
	 * GIRL, FEAST_BED, DASTARKHAN and FEAST_SEAT all build from the same RemovedCompanionEntity
	 * constructor, so these types differ only in category and in the builder settings passed here.
	 * Each id string repeats the mod namespace and the registry name.
	 */
	public static final RegistryObject<EntityType<RemovedCompanionEntity>> GIRL = ENTITY_TYPES.register("kazakh_girl",
			() -> EntityType.Builder.<RemovedCompanionEntity>m_20704_(RemovedCompanionEntity::new, MobCategory.CREATURE)
					.m_20699_(0.6F, 1.85F).m_20702_(10).m_20712_("kiizui:kazakh_girl"));
	/**
	 * KYMYZ and FEAST_MEAT use the same item class and are told apart only by the boolean
	 * argument.
	 */
	public static final RegistryObject<Item> KYMYZ = ITEMS.register("feast_kymyz", () -> new RemovedCompanionItem(true));
	public static final RegistryObject<Item> FEAST_MEAT = ITEMS.register("feast_beshbarmak", () -> new RemovedCompanionItem(false));
	public static final RegistryObject<EntityType<RemovedCompanionEntity>> FEAST_BED = ENTITY_TYPES.register("feast_bed",
			() -> EntityType.Builder.<RemovedCompanionEntity>m_20704_(RemovedCompanionEntity::new, MobCategory.MISC).m_20699_(2.7F, 0.35F)
					.m_20702_(10)
					.m_20717_(20)
					.m_20712_("kiizui:feast_bed"));
	/**
	 * The egg colours are packed 0xRRGGBB ints. The entity type is passed as its RegistryObject,
	 * not as its resolved value.
	 */
	public static final RegistryObject<Item> GIRL_EGG = ITEMS.register("kazakh_girl_spawn_egg",
			() -> new RemovedCompanionItem(GIRL, 0x126C76, 0xEABC60, new Item.Properties()));
	public static final RegistryObject<EntityType<RemovedCompanionEntity>> DASTARKHAN = ENTITY_TYPES.register("dastarkhan",
			() -> EntityType.Builder.<RemovedCompanionEntity>m_20704_(RemovedCompanionEntity::new, MobCategory.MISC).m_20699_(3.6F, 0.35F)
					.m_20702_(10)
					.m_20717_(3)
					.m_20712_("kiizui:dastarkhan"));
	public static final RegistryObject<EntityType<RemovedCompanionEntity>> FEAST_SEAT = ENTITY_TYPES.register("feast_seat",
			() -> EntityType.Builder.<RemovedCompanionEntity>m_20704_(RemovedCompanionEntity::new, MobCategory.MISC).m_20699_(0.1F, 0.1F)
					.m_20702_(10)
					.m_20717_(20)
					.m_20712_("kiizui:feast_seat"));
	public static final RegistryObject<EntityType<NetFishEntity>> NET_FISH = ENTITY_TYPES.register("net_fish",
			() -> EntityType.Builder.<NetFishEntity>m_20704_(NetFishEntity::new, MobCategory.MISC).m_20699_(0.35F, 0.2F)
					.m_20702_(6).m_20717_(2).m_20712_("kiizui:net_fish"));
	public static final RegistryObject<EntityType<SeatEntity>> SEAT = ENTITY_TYPES.register("seat",
			() -> EntityType.Builder.<SeatEntity>m_20704_(SeatEntity::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20702_(10)
					.m_20717_(20).m_20716_().m_20712_("kiizui:seat"));
	public static final RegistryObject<EntityType<AzamatEntity>> AZAMAT = ENTITY_TYPES.register("azamat",
			() -> EntityType.Builder.<AzamatEntity>m_20704_(AzamatEntity::new, MobCategory.CREATURE).m_20699_(0.6F, 1.95F)
					.m_20702_(10).m_20712_("kiizui:azamat"));
	/**
	 * ForgeSpawnEggItem takes a supplier, so the AZAMAT type is looked up when the egg needs it
	 * rather than when the item is built. This keeps the item independent of when entity types are
	 * registered.
	 */
	public static final RegistryObject<Item> AZAMAT_EGG = ITEMS.register("azamat_spawn_egg",
			() -> new ForgeSpawnEggItem(AZAMAT, 0x232833, 0xD8B991, new Item.Properties()));
	public static final RegistryObject<SoundEvent> AZAMAT_GREETING = SOUNDS.register("azamat_greeting",
			() -> SoundEvent.m_262824_(new ResourceLocation(ID, "azamat_greeting")));
	public static final RegistryObject<SoundEvent> AZAMAT_GIFT = SOUNDS.register("azamat_gift",
			() -> SoundEvent.m_262824_(new ResourceLocation(ID, "azamat_gift")));
	public static final RegistryObject<EntityType<AzamatArrow>> AZAMAT_ARROW = ENTITY_TYPES.register("azamat_arrow",
			() -> EntityType.Builder.<AzamatArrow>m_20704_(AzamatArrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F)
					.m_20702_(4).m_20717_(20).m_20712_("kiizui:azamat_arrow"));
	public static final RegistryObject<SoundEvent> AZAMAT_FRIEND = SOUNDS.register("azamat_friend",
			() -> SoundEvent.m_262824_(new ResourceLocation(ID, "azamat_friend")));
	public static final RegistryObject<EntityType<CarEntity>> CAR = ENTITY_TYPES.register("tulpar",
			() -> EntityType.Builder.<CarEntity>m_20704_(CarEntity::new, MobCategory.MISC).m_20699_(2.4F, 2.4F)
					.m_20702_(12).m_20717_(2).m_20712_("kiizui:tulpar"));
	public static final RegistryObject<HeadlightBlock> HEADLIGHT = BLOCKS.register("car_headlight", HeadlightBlock::new);
	public static final RegistryObject<SoundEvent> CAR_DOOR_OPEN = SOUNDS.register("car_door_open",
			() -> SoundEvent.m_262824_(new ResourceLocation(ID, "car_door_open")));
	public static final RegistryObject<SoundEvent> CAR_DOOR_CLOSE = SOUNDS.register("car_door_close",
			() -> SoundEvent.m_262824_(new ResourceLocation(ID, "car_door_close")));
	/**
	 * The name tulpar is also used by CAR in the entity type registry. This is allowed because
	 * names only need to be unique within one registry.
	 */
	public static final RegistryObject<Item> CAR_ITEM = ITEMS.register("tulpar",
			() -> new CarItem(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<SoundEvent> CAR_ENGINE = SOUNDS.register("car_engine",
			() -> SoundEvent.m_262824_(new ResourceLocation(ID, "car_engine")));
	public static final RegistryObject<SoundEvent> CAR_START = SOUNDS.register("car_start",
			() -> SoundEvent.m_262824_(new ResourceLocation(ID, "car_start")));
	public static final RegistryObject<SoundEvent> AKM_FIRE = SOUNDS.register("akm_fire",
			() -> SoundEvent.m_262824_(new ResourceLocation(ID, "akm_fire")));
	public static final RegistryObject<SoundEvent> CAR_STOP = SOUNDS.register("car_stop",
			() -> SoundEvent.m_262824_(new ResourceLocation(ID, "car_stop")));
	/**
	 * The tab register uses the vanilla registry key instead of a ForgeRegistries entry, but it is
	 * attached to the bus the same way.
	 */
	public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);
	/**
	 * The tab's contents come only from the callback below, which lists just two items. Every
	 * other registered item stays out of this tab unless something else adds it. The icon supplier
	 * resolves LOGO lazily, once items exist.
	 */
	public static final RegistryObject<CreativeModeTab> KAZAKHCRAFT = TABS.register("kazakhcraft", () -> CreativeModeTab.builder()
			.m_257941_(Component.m_237113_("AzaCraft"))
			.m_257737_(() -> new ItemStack(LOGO.get()))

			.m_257501_((parameters, output) -> {
				// The order of the output calls sets the order in which the items appear in the
				// tab.
				output.m_246326_(AZAMAT_EGG.get());
				output.m_246326_(NET_ITEM.get());
	})

			.m_257652_());

	/**
	 * Called once by the loader. The other modules' init calls run before the bus is fetched, and
	 * VillageRegistry is handed the same mod bus. All six registers must be attached here, during
	 * construction, or their entries are never registered.
	 */
	public KiizUi() {
		PreviewGirlRegistry.init();
		CarControls.register();
		BackpackRegistry.init();
		GardenWellRegistry.init();
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		VillageRegistry.init(bus);
		// The order of attachment does not set the order of registration, because the loader fires
		// registry events in its own fixed order.
		BLOCKS.register(bus);
		ITEMS.register(bus);
		BLOCK_ENTITIES.register(bus);
		SOUNDS.register(bus);
		ENTITY_TYPES.register(bus);
		TABS.register(bus);
		bus.addListener(this::creative);
		// EntityAttributeCreationEvent is fired on the mod bus, which is why the listener goes on
		// this bus and not on the general game bus.
		bus.addListener(this::attributes);
	}

	private void creative(BuildCreativeModeTabContentsEvent event) {
	}

	/**
	 * event.put pairs each entity type with a finished attribute set. Only CAR and AZAMAT receive
	 * one here.
	 */
	private void attributes(EntityAttributeCreationEvent event) {
		event.put(CAR.get(), CarEntity.attributes().m_22265_());
		// AZAMAT starts from the villager attribute set, with Attributes.f_22281_ added at 1.0.
		event.put(AZAMAT.get(), Villager.m_35503_().m_22268_(Attributes.f_22281_, 1.0).m_22265_());
	}
}
