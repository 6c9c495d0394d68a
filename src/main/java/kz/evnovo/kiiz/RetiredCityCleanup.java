/*
 * Tells Forge to ignore saved kiizui registry entries for blocks, items and block entity types
 * that no longer exist, so worlds that still hold them load without those mappings. Each loop
 * takes the missing mappings of one registry in the kiizui namespace and calls ignore() on those
 * whose key's m_135815_() matches a prefix, an exact name or a fixed set.
 */
package kz.evnovo.kiiz;

import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

final class RetiredCityCleanup {
    static void missing(MissingMappingsEvent event) {
        // The "furniture_" prefix covers every block and item name under it, while block entity
        // types are matched only by the exact name.
        for (MissingMappingsEvent.Mapping<Block> map : event.getMappings(ForgeRegistries.Keys.BLOCKS, "kiizui"))
            if (map.getKey().m_135815_().startsWith("furniture_")) map.ignore();
        for (MissingMappingsEvent.Mapping<Item> map : event.getMappings(ForgeRegistries.Keys.ITEMS, "kiizui"))
            if (map.getKey().m_135815_().startsWith("furniture_")) map.ignore();
        for (MissingMappingsEvent.Mapping<BlockEntityType<?>> map : event.getMappings(ForgeRegistries.Keys.BLOCK_ENTITY_TYPES, "kiizui"))
            if (map.getKey().m_135815_().equals("furniture")) map.ignore();
        for (MissingMappingsEvent.Mapping<Block> map : event.getMappings(ForgeRegistries.Keys.BLOCKS, "kiizui"))
            if (Set.of("ancient_seal", "city_market", "city_forge", "city_puzzle", "city_secret_gate", "city_frieze").contains(map.getKey().m_135815_())) map.ignore();
        for (MissingMappingsEvent.Mapping<Item> map : event.getMappings(ForgeRegistries.Keys.ITEMS, "kiizui"))
            if (Set.of("ancient_seal", "baursak", "qurt", "grappling_hook").contains(map.getKey().m_135815_())) map.ignore();
        for (MissingMappingsEvent.Mapping<BlockEntityType<?>> map : event.getMappings(ForgeRegistries.Keys.BLOCK_ENTITY_TYPES, "kiizui"))
            if (map.getKey().m_135815_().equals("ancient_seal")) map.ignore();
    }
    private RetiredCityCleanup() {}
}
