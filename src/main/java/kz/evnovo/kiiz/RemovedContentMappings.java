/*
 * Handles registry entries under the kiizui namespace that a world refers to but that are not
 * registered. Entries whose path is in the retired set are handled by type: blocks and items are
 * remapped to fixed vanilla replacements, and entity types are marked as ignored. Paths outside
 * the set are left alone.
 */
package kz.evnovo.kiiz;

import java.util.Set;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

@Mod.EventBusSubscriber(modid = "kiizui")
public final class RemovedContentMappings {
    /**
     * Matched by path only, since each lookup below already filters by the kiizui namespace.
     */
    private static final Set<String> RETIRED = Set.of(
            "kazakh_village", "village_resident", "village_edilbay", "village_teleport",
            "village_lamp", "village_stall", "batyr_memorial");

    @SubscribeEvent
    public static void missing(MissingMappingsEvent event) {
        for (var mapping : event.getMappings(ForgeRegistries.Keys.BLOCKS, "kiizui")) {
            if (RETIRED.contains(mapping.getKey().m_135815_())) {
                mapping.remap(Blocks.f_50016_);
            }
        }
        for (var mapping : event.getMappings(ForgeRegistries.Keys.ITEMS, "kiizui")) {
            if (RETIRED.contains(mapping.getKey().m_135815_())) {
                mapping.remap(Items.f_41852_);
            }
        }
        for (var mapping : event.getMappings(ForgeRegistries.Keys.ENTITY_TYPES, "kiizui")) {
            if (RETIRED.contains(mapping.getKey().m_135815_())) {
                // Entity types are ignored rather than remapped, so no replacement type is given
                // for them.
                mapping.ignore();
            }
        }
    }
}
