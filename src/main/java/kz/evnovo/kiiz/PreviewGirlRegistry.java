/*
 * Registers the girl entity type and its spawn egg, gives the type its base attributes, and adds
 * the egg to the mod's KAZAKHCRAFT creative tab. init also runs the setup of related registries
 * and the girl control channel.
 */
package kz.evnovo.kiiz;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class PreviewGirlRegistry {
    /**
     * A creature-category type with a 0.65 by 1.95 hitbox, tracked by clients within 6 chunks and
     * sent updates every 3 ticks.
     */
    public static final RegistryObject<EntityType<PreviewGirlEntity>> TYPE = KiizUi.ENTITY_TYPES.register("preview_girl", () -> EntityType.Builder
            .m_20704_(PreviewGirlEntity::new, MobCategory.CREATURE)
            .m_20699_(.65f, 1.95f)
            .m_20702_(6)
            .m_20717_(3)
            .m_20712_("kiizui:preview_girl"));
    public static final RegistryObject<Item> EGG = KiizUi.ITEMS.register("preview_girl_spawn_egg", () ->
            new ForgeSpawnEggItem(TYPE, 0x70152E, 0xE8C975, new Item.Properties()));
    public static void init() {
        // Runs the four setups in the order written.
        SteppeTraderRegistry.init();
        MealRegistry.init();
        GirlQuestRegistry.init();
        GirlControls.register();
    }
    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Movement speed 0.28, max health 20 and follow range 48 on top of the standard mob
        // attributes.
        event.put(TYPE.get(), Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, .28)
                .m_22268_(Attributes.f_22276_, 20)
                .m_22268_(Attributes.f_22277_, 48)
                .m_22265_());
    }
    @SubscribeEvent
    public static void creative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTab() == KiizUi.KAZAKHCRAFT.get()) event.accept(EGG);
    }
    private PreviewGirlRegistry() { }
}
