/*
 * Holds a world-saved set of gate positions per level. get looks it up under
 * "azacraft_kabanbay_villages", passing load and the constructor. load and m_7176_ move the set to
 * and from the long array "Gates", add records gates, and nearest searches them.
 */
package kz.evnovo.kiiz;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

final class VillageIndex extends SavedData {
    final Set<BlockPos> gates = new HashSet<>();

    static VillageIndex get(ServerLevel level) {
        return level.m_8895_().m_164861_(VillageIndex::load, VillageIndex::new, "azacraft_kabanbay_villages");
    }

    static VillageIndex load(CompoundTag tag) {
        VillageIndex index = new VillageIndex();

        for (long value : tag.m_128467_("Gates")) index.gates.add(BlockPos.m_122022_(value));

        return index;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128388_("Gates", gates.stream().mapToLong(BlockPos::m_121878_).toArray());

        return tag;
    }

    void add(BlockPos gate) {
        // A duplicate gate leaves the set unchanged, so m_77762_ runs only when a new position is
        // added.
        if (gates.add(gate.m_7949_())) m_77762_();
    }

    /**
     * Returns null when the set is empty or every gate's m_123331_ value reaches 8192 * 8192.
     */
    BlockPos nearest(BlockPos position) {
        return gates.stream()
                .filter(gate -> gate.m_123331_(position) < 8192.0D * 8192.0D)
                .min(Comparator.comparingDouble(gate -> gate.m_123331_(position)))
                .orElse(null);
    }
}
