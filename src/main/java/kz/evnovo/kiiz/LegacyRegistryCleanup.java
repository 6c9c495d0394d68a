/*
 * Handles the missing-mappings event for this mod's namespace by telling the loader to ignore the
 * listed ids for blocks, items, block entity types, entity types and sounds. The event is first
 * passed to RetiredCityCleanup. Each loop fetches only this mod's mappings from one registry and
 * matches on the path part of each id.
 */
package kz.evnovo.kiiz;

import java.util.Set;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

/**
 * Ignores missing mappings left in old saves by removed content, so worlds
 * saved by earlier builds still load.
 */
@Mod.EventBusSubscriber(modid = KiizUi.ID)
public final class LegacyRegistryCleanup {
	@SubscribeEvent
	public static void missing(MissingMappingsEvent event) {
		// RetiredCityCleanup receives the event before any of the loops below run.
		RetiredCityCleanup.missing(event);
		for (MissingMappingsEvent.Mapping<Block> mapping : event.getMappings(
				ForgeRegistries.Keys.BLOCKS, KiizUi.ID))
			if (mapping.getKey().m_135815_().equals("kazan"))
				mapping.ignore();

		// Any id that none of these loops matches stays unhandled and keeps the loader's default
		// treatment.
		for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(
				ForgeRegistries.Keys.ITEMS, KiizUi.ID))
			if (Set.of("kazan", "beshbarmak").contains(mapping.getKey().m_135815_()))
				mapping.ignore();

		for (MissingMappingsEvent.Mapping<BlockEntityType<?>> mapping : event.getMappings(
				ForgeRegistries.Keys.BLOCK_ENTITY_TYPES, KiizUi.ID))
			if (mapping.getKey().m_135815_().equals("kazan"))
				mapping.ignore();

		for (MissingMappingsEvent.Mapping<EntityType<?>> mapping : event.getMappings(
				ForgeRegistries.Keys.ENTITY_TYPES, KiizUi.ID))
			if (mapping.getKey().m_135815_().equals("zheztyrnak"))
				mapping.ignore();

		// This loop and the armour-set loop after it each fetch the item mappings again and filter
		// them on their own, so a name only needs to match in one loop. The armour pattern uses
		// matches(), which must fit the whole path, so it covers exactly 20 names, five prefixes
		// times four suffixes. For example, it matches kamzol_boots but not kamzol_boots_old.
		for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(
				ForgeRegistries.Keys.ITEMS, KiizUi.ID))
			if (Set.of("zheztyrnak_claw", "zheztyrnak_spawn_egg", "brass_claw")
					.contains(mapping.getKey().m_135815_()))
				mapping.ignore();

		// Removed armour sets.
		for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(
				ForgeRegistries.Keys.ITEMS, KiizUi.ID))
			if (mapping.getKey().m_135815_().matches("(saukele_dress|kamzol|turquoise_dress|batyr|shapan)_(helmet|chestplate|leggings|boots)"))
				mapping.ignore();

		// This is a prefix match, so every sound id of the mod that starts with zhez_ is ignored.
		for (MissingMappingsEvent.Mapping<SoundEvent> mapping : event.getMappings(
				ForgeRegistries.Keys.SOUND_EVENTS, KiizUi.ID))
			if (mapping.getKey().m_135815_().startsWith("zhez_"))
				mapping.ignore();
	}
}
