/*
 * Saved data for SpawnVillage that holds a one-shot pending flag and the placed village center.
 * arm sets the flag, consume clears it once, placed stores the center, and each of them calls
 * m_77762_.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

final class SpawnVillageState extends SavedData {
    boolean pending;
    BlockPos center;

    static SpawnVillageState load(CompoundTag tag) {
        SpawnVillageState state = new SpawnVillageState();
        state.pending = tag.m_128471_("Pending");
        // Center is absent when no village was placed, which leaves the field null.
        if (tag.m_128441_("Center")) state.center = BlockPos.m_122022_(tag.m_128454_("Center"));
        return state;
    }

    void arm() { pending = true; m_77762_(); }
    boolean consume() {
        if (!pending) return false;
        pending = false; m_77762_(); return true;
    }
    void placed(BlockPos placedCenter) { center = placedCenter.m_7949_(); m_77762_(); }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Pending", pending);
        if (center != null) tag.m_128356_("Center", center.m_121878_());
        return tag;
    }
}
