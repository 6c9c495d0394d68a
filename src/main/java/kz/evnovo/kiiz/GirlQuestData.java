/*
 * Persistent world data for a single quest, saved under the name "azacraft_lake_quest". load() and
 * m_7176_() map the public fields to tag keys; nextSearch is not among them. observeTime and slept
 * set the night flags, and each marks the data dirty only when a flag actually changes.
 */
package kz.evnovo.kiiz;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class GirlQuestData extends SavedData {
    public UUID girl;
    public UUID owner;
    public boolean accepted;
    public boolean taken;
    public boolean returned;
    public boolean villageSpawn;
    public long nextSearch;
    public boolean observedNight;
    public boolean nightPassed;
    public boolean morningSpawn;

    /**
     * The storage is reached through level.m_7654_().m_129783_() rather than through the given
     * level. A fresh instance is made with new when nothing is stored.
     */
    public static GirlQuestData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(GirlQuestData::load, GirlQuestData::new, "azacraft_lake_quest");
    }

    public static GirlQuestData load(CompoundTag tag) {
        GirlQuestData data = new GirlQuestData();
        // UUIDs are read only when their key is present and otherwise stay null. Missing boolean
        // keys read as false.
        if (tag.m_128403_("Girl")) {
            data.girl = tag.m_128342_("Girl");
        }
        if (tag.m_128403_("Owner")) {
            data.owner = tag.m_128342_("Owner");
        }
        data.accepted = tag.m_128471_("Accepted");
        data.taken = tag.m_128471_("Taken");
        data.returned = tag.m_128471_("Returned");
        data.villageSpawn = tag.m_128471_("VillageSpawn");
        data.observedNight = tag.m_128471_("ObservedNight");
        data.nightPassed = tag.m_128471_("NightPassed");
        data.morningSpawn = tag.m_128471_("MorningSpawn");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Null UUIDs are left out, which matches load() leaving them null.
        if (girl != null) {
            tag.m_128362_("Girl", girl);
        }
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        tag.m_128379_("Accepted", accepted);
        tag.m_128379_("Taken", taken);
        tag.m_128379_("Returned", returned);
        tag.m_128379_("VillageSpawn", villageSpawn);
        tag.m_128379_("ObservedNight", observedNight);
        tag.m_128379_("NightPassed", nightPassed);
        tag.m_128379_("MorningSpawn", morningSpawn);
        return tag;
    }

    /**
     * floorMod keeps the time of day in the range 0 to 23999, even for negative game times. From
     * 12500 on, the night is recorded. Once the time drops back below 12000, the night counts as
     * passed, and times from 12000 to 12499 change nothing. Example: 13000 sets observedNight,
     * then 1000 on the next day sets nightPassed.
     */
    void observeTime(long game) {
        long time = Math.floorMod(game, 24000);
        if (time >= 12500) {
            if (!observedNight) {
                observedNight = true;
                m_77762_();
            }
        } else if (time < 12000 && observedNight && !nightPassed) {
            nightPassed = true;
            m_77762_();
        }
    }

    /**
     * Sleeping marks the night as passed even if no night was ever observed.
     */
    void slept() {
        if (!nightPassed) {
            nightPassed = true;
            m_77762_();
        }
    }
}
