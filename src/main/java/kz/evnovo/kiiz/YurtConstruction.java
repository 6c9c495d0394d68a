/*
 * Tracks when each yurt's build started and drives door placement. Start times live in a weak map
 * keyed by block entity and pass through NBT under one key. begin records the start, clears door
 * blocks and schedules a tick DOORS_AT later; YurtBlock's scheduled tick calls tick and then
 * ensureDoors. ensureDoors reschedules until DOORS_AT ticks have passed, then lets
 * YurtDoorBlock.ensure place the doors.
 */
package kz.evnovo.kiiz;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public final class YurtConstruction {
    /**
     * Weak keys let an entry disappear once its block entity is no longer referenced anywhere
     * else.
     */
    private static final Map<YurtBlockEntity, Long> STARTS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String KEY = "AzaYurtBuildStart";

    static long startOf(YurtBlockEntity yurt) {
        return STARTS.getOrDefault(yurt, Long.MIN_VALUE);
    }

    public static float progress(YurtBlockEntity yurt, float partial) {
        return yurt.m_58904_() == null ? 1 : YurtBuildTimeline.progress(startOf(yurt), yurt.m_58904_().m_46467_(), partial);
    }

    public static void read(YurtBlockEntity yurt, CompoundTag tag) {
        if (tag.m_128425_(KEY, Tag.TAG_LONG)) STARTS.put(yurt, tag.m_128454_(KEY));
        else STARTS.remove(yurt);
    }

    public static void write(YurtBlockEntity yurt, CompoundTag tag) {
        long startedAt = startOf(yurt);
        // A finished build drops its entry and its key, so later saves store no start and progress
        // reads as 1.
        if (startedAt == Long.MIN_VALUE || (yurt.m_58904_() != null && progress(yurt, 0) >= 1)) {
            STARTS.remove(yurt);
            tag.m_128473_(KEY);
        } else tag.m_128356_(KEY, startedAt);
    }

    public static void begin(Level level, BlockPos root, Direction facing) {
        if (level.f_46443_ || !(level.m_7702_(root) instanceof YurtBlockEntity yurt)) return;
        STARTS.put(yurt, level.m_46467_());
        // The door cells are 4 blocks out along the facing direction and two high; any door blocks
        // there become air until the scheduled tick restores them.
        BlockPos door = root.m_5484_(facing, 4);
        for (BlockPos part : new BlockPos[] {door, door.m_7494_()}) if (level.m_8055_(part).m_60713_(KiizUi.YURT_DOOR.get())) level.m_7731_(part, Blocks.f_50016_.m_49966_(), 2);
        yurt.m_6596_();
        level.m_7260_(root, level.m_8055_(root), level.m_8055_(root), 3);
        level.m_186460_(root, KiizUi.YURT.get(), YurtBuildTimeline.DOORS_AT);
    }

    public static void ensureDoors(Level level, BlockPos root, Direction facing) {
        if (level.f_46443_) return;
        if (level.m_7702_(root) instanceof YurtBlockEntity yurt) {
            long startedAt = startOf(yurt);
            // For example, a build that started 100 ticks ago leaves 28, so the tick is
            // rescheduled 28 ticks later; with no start, remaining is 0 and the doors are placed
            // at once.
            long remaining = startedAt == Long.MIN_VALUE ? 0 : YurtBuildTimeline.DOORS_AT - (level.m_46467_() - startedAt);
            if (remaining > 0) {
                // The cap at DOORS_AT only matters when the current time is earlier than the
                // recorded start.
                level.m_186460_(root, KiizUi.YURT.get(), (int) Math.min(YurtBuildTimeline.DOORS_AT, remaining));
                return;
            }
        }
        // This is also reached when no yurt block entity is present, so the doors are still
        // ensured for the root.
        YurtDoorBlock.ensure(level, root, facing);
    }

    public static void tick(Level level, BlockPos root) {
        if (level.m_7702_(root) instanceof YurtBlockEntity) ensureDoors(level, root, level.m_8055_(root).m_61143_(YurtBlock.FACING));
    }

    private YurtConstruction() {}
}
