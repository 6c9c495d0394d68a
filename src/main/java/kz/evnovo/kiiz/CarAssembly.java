/*
 * Stores the tick a car's build started in a synced data slot, where Long.MIN_VALUE means no
 * build, which CarBuildTimeline maps to progress 1. define must seed the slot before begin,
 * progress or read use it. write saves the start only while building and read puts it back.
 */
package kz.evnovo.kiiz;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.player.Player;

/**
 * Build start time, synced to clients and saved only while the car is still building.
 */
public final class CarAssembly {
    private static final EntityDataAccessor<Long> START = SynchedEntityData.m_135353_(CarEntity.class,
            EntityDataSerializers.f_244073_);
    private static final String KEY = "AzaCarAssemblyStart";

    private CarAssembly() {
    }

    public static void define(CarEntity car) {
        car.m_20088_().m_135372_(START, Long.MIN_VALUE);
    }

    public static void begin(CarEntity car) {
        car.m_20088_().m_135381_(START, car.m_9236_().m_46467_());
    }

    public static float progress(CarEntity car, float partialTicks) {
        // Example: start 100, now 120, partialTicks .5 gives 20.5 / 80 ≈ .26; once now reaches
        // start + 80 the value clamps to 1 and building turns false.
        return CarBuildTimeline.progress(car.m_20088_().m_135370_(START), car.m_9236_().m_46467_(),
                partialTicks);
    }

    public static boolean building(CarEntity car) {
        return progress(car, 0) < 1;
    }

    public static boolean blockInteraction(CarEntity car, Player player) {
        return building(car) && !player.m_6144_();
    }

    public static void read(CarEntity car, CompoundTag data) {
        // A missing or non-long entry loads as Long.MIN_VALUE, so the car counts as finished.
        car.m_20088_().m_135381_(START, data.m_128425_(KEY, Tag.TAG_LONG) ? data.m_128454_(KEY) : Long.MIN_VALUE);
    }

    public static void write(CarEntity car, CompoundTag data) {
        if (building(car)) data.m_128356_(KEY, car.m_20088_().m_135370_(START));
        else data.m_128473_(KEY);
    }
}
