/*
 * Registers the trader entity type and its spawn egg, supplies the entity's attribute values when
 * the mod event bus asks for them, and adds the egg to the mod's creative tab.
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
public final class SteppeTraderRegistry {
    /**
     * The entity type is 0.65 wide and 1.95 tall, in the creature category, built through the
     * mod's entity register.
     */
    public static final RegistryObject<EntityType<SteppeTraderEntity>> TYPE =
            KiizUi.ENTITY_TYPES.register("steppe_trader", () -> EntityType.Builder.m_20704_(SteppeTraderEntity::new, MobCategory.CREATURE)
                    .m_20699_(.65f, 1.95f).m_20702_(8).m_20717_(3).m_20712_("kiizui:steppe_trader"));
    public static final RegistryObject<Item> EGG = KiizUi.ITEMS.register("steppe_trader_spawn_egg",
            () -> new ForgeSpawnEggItem(TYPE, 0x243B4A, 0xB28B43, new Item.Properties()));
    /**
     * Calling this empty method loads the class, which runs the static registrations above.
     */
    public static void init() {}
    @SubscribeEvent public static void attributes(EntityAttributeCreationEvent event) {
        // The 24 given here matches the 24-block range at which defense() drops a target.
        event.put(TYPE.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 30d).m_22268_(Attributes.f_22281_, 7d).m_22268_(Attributes.f_22279_, .23d).m_22268_(Attributes.f_22277_, 24d).m_22265_());
    }
    @SubscribeEvent public static void creative(BuildCreativeModeTabContentsEvent event) {
        // The egg goes only into the mod's own creative tab and no other.
        if (event.getTab() == KiizUi.KAZAKHCRAFT.get()) event.accept(EGG);
    }
}
