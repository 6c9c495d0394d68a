/*
 * Declares the meal content through KiizUi's registers. The table block and the part block are
 * both MealBlock, differing only in the root flag; the block entity type, the seat entity type and
 * the two foods complete the set. init() has no body, and calling it only makes this class load so
 * that its static registrations run.
 */
package kz.evnovo.kiiz;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.RegistryObject;

public final class MealRegistry {
    private MealRegistry() {}

    public static final RegistryObject<MealBlock> TABLE =
        KiizUi.BLOCKS.register("meal_table", () -> new MealBlock(true));
    public static final RegistryObject<MealBlock> PART =
        KiizUi.BLOCKS.register("meal_part", () -> new MealBlock(false));
    /**
     * The entity type is valid on the table block alone, matching MealBlock, which creates an
     * entity only on the root.
     */
    public static final RegistryObject<BlockEntityType<MealTableEntity>> BE =
        KiizUi.BLOCK_ENTITIES.register("meal_table", () ->
            BlockEntityType.Builder.m_155273_(MealTableEntity::new, TABLE.get()).m_58966_(null));
    /** Seat entity ridden at the table. */
    public static final RegistryObject<EntityType<MealSeatEntity>> SEAT =
        KiizUi.ENTITY_TYPES.register("meal_seat", () -> EntityType.Builder
            .<MealSeatEntity>m_20704_(MealSeatEntity::new, MobCategory.MISC)
            .m_20699_(0.1F, 0.1F).m_20702_(6).m_20717_(3)
            .m_20712_("kiizui:meal_seat"));
    public static final RegistryObject<Item> KYMYZ =
        KiizUi.ITEMS.register("meal_kymyz", () -> new MealFoodItem(true));
    public static final RegistryObject<Item> MEAT =
        KiizUi.ITEMS.register("meal_beshbarmak", () -> new MealFoodItem(false));

    public static void init() {
    }
}
