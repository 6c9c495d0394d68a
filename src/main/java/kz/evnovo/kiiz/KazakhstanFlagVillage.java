/*
 * Server-side task that, every 200 game ticks, plants a flagpole near village gates listed by
 * VillageIndex. For each gate it takes a centre 25 blocks along +z and needs a
 * VillageRegistry.HEART block just below it. It then tries four north-facing bases around that
 * centre, stopping at the first that already holds a base or can take a new pole. Gates that end
 * up with a base go into a saved set and are skipped later, while a per-level cursor spreads the
 * gates over runs.
 */
package kz.evnovo.kiiz;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class KazakhstanFlagVillage {
    /**
     * Per-level position in the gate list. Its weak keys let unloaded levels drop out, and because
     * it is not saved, each run after a restart starts from 0.
     */
    private static final Map<ServerLevel, Integer> CURSORS = new WeakHashMap<>();

    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level) || level.m_46467_() % 200L != 0L) return;
        ArrayList<BlockPos> gates = new ArrayList<>(VillageIndex.get(level).gates);
        if (gates.isEmpty()) return;
        Data data = level.m_8895_().m_164861_(Data::load, Data::new, "azacraft_kazakhstan_flags");
        // Visits at most 16 gates per run, continuing where the previous run stopped.
        int cursor = Math.floorMod(CURSORS.getOrDefault(level, 0), gates.size());
        int count = Math.min(16, gates.size());
        for (int i = 0; i < count; i++) {
            BlockPos gate = gates.get((cursor + i) % gates.size());
            if (data.completed.contains(gate.m_121878_())) continue;
            BlockPos center = gate.m_7918_(0, 0, 25);
            // Skips when the centre's supporting cell is unloaded or not a village heart, leaving
            // the gate for a later run.
            if (!level.m_46805_(center.m_7495_()) || !level.m_8055_(center.m_7495_()).m_60713_(VillageRegistry.HEART.get())) continue;
            // Offsets are (x, z) from the centre, and their order sets preference: x of 9 and −9
            // at z −18 first, then at z −15.
            for (int[] offset : new int[][]{{9, -18}, {-9, -18}, {9, -15}, {-9, -15}}) {
                BlockPos base = center.m_7918_(offset[0], 0, offset[1]);
                if (!level.m_46805_(base)) continue;
                boolean exists = level.m_8055_(base).m_60713_(KazakhstanFlagRegistry.BLOCK) && level.m_8055_(base).m_61143_(KazakhstanFlagBlock.PART) == 0;
                if (exists || KazakhstanFlagBlock.canPlace(level, base, Direction.NORTH)) {
                    if (!exists) KazakhstanFlagBlock.placePole(level, base, Direction.NORTH);
                    // The gate is marked only once the base cell holds the flag, and m_77762_
                    // flags the data for saving; the first usable candidate ends the search either
                    // way.
                    if (level.m_8055_(base).m_60713_(KazakhstanFlagRegistry.BLOCK)) { data.completed.add(gate.m_121878_()); data.m_77762_(); }
                    break;
                }
            }
        }
        CURSORS.put(level, (cursor + count) % gates.size());
    }

    public static final class Data extends SavedData {
        final Set<Long> completed = new HashSet<>();

        static Data load(CompoundTag tag) {
            Data data = new Data();
            // Packed gate positions are kept as one long array under InstalledVillages, read here
            // and written by m_7176_.
            for (long p : tag.m_128467_("InstalledVillages")) data.completed.add(p);
            return data;
        }

        @Override public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128388_("InstalledVillages", completed.stream().mapToLong(Long::longValue).toArray());
            return tag;
        }
    }

    private KazakhstanFlagVillage() {}
}
