/*
 * Registers the well's two blocks, its item and its block entity type through the mod's deferred
 * registers, and adds the item to the mod's creative tab when that tab's contents are built.
 */
package kz.evnovo.kiiz;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class GardenWellRegistry {
    public static final RegistryObject<GardenWellBlock> BLOCK =
            KiizUi.BLOCKS.register("garden_well", GardenWellBlock::new);
    public static final RegistryObject<GardenWellPart> PART =
            KiizUi.BLOCKS.register("garden_well_part", GardenWellPart::new);

    public static final RegistryObject<Item> ITEM =
            KiizUi.ITEMS.register("garden_well", GardenWellItem::new);

    public static final RegistryObject<BlockEntityType<GardenWellEntity>> ENTITY = KiizUi.BLOCK_ENTITIES.register(
            "garden_well",
            () -> BlockEntityType.Builder.m_155273_(GardenWellEntity::new, BLOCK.get()).m_58966_(null));

    /**
     * Empty; calling it loads the class, so the static registrations run.
     */
    public static void init() {}

    @SubscribeEvent
    public static void creative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTab() == KiizUi.KAZAKHCRAFT.get()) {
            event.accept(ITEM);
        }
    }

    private GardenWellRegistry() {}
}
