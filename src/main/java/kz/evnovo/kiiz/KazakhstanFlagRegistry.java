/*
 * Registers the flag block, its item and its block entity type under one shared ID on the mod bus,
 * and adds the item to the KAZAKHCRAFT creative tab. Each registry is filled in its own callback.
 * The item and type callbacks both read BLOCK, so they rely on the block registry being handled
 * before theirs. All three static fields stay null until these callbacks run.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class KazakhstanFlagRegistry {
    public static final ResourceLocation ID = new ResourceLocation("kiizui", "kazakhstan_flag");
    public static KazakhstanFlagBlock BLOCK;
    public static Item ITEM;
    public static BlockEntityType<KazakhstanFlagBlockEntity> TYPE;

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        event.register(Registries.f_256747_, helper -> {
            BLOCK = new KazakhstanFlagBlock();
            helper.register(ID, BLOCK);
        });
        event.register(Registries.f_256913_, helper -> {
            // Stacks of the flag item hold at most 16.
            ITEM = new BlockItem(BLOCK, new Item.Properties().m_41487_(16));
            helper.register(ID, ITEM);
        });
        event.register(Registries.f_256922_, helper -> {
            TYPE = BlockEntityType.Builder.m_155273_(KazakhstanFlagBlockEntity::new, BLOCK).m_58966_(null);
            helper.register(ID, TYPE);
        });
    }

    @SubscribeEvent
    public static void creative(BuildCreativeModeTabContentsEvent event) {
        // Only the KAZAKHCRAFT tab receives the item; other tabs pass through untouched.
        if (event.getTab() == KiizUi.KAZAKHCRAFT.get()) event.m_246326_(ITEM);
    }

    private KazakhstanFlagRegistry() {}
}
