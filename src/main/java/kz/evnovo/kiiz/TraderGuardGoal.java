/*
 * An AI goal for a trader tied to a village. At night it picks the nearest unlit lamp or
 * Blocks.f_50681_ block from a known set, walks within reach and lights it; with nothing to light
 * it patrols six points around the village centre. By day it turns lit lamps off every 40 ticks
 * and sends the trader to rest. discover fills the known set by scanning a box around the centre a
 * slice at a time; retry keeps a failed lamp aside for 200 ticks; delay, lampTicks and stalls pace
 * approaching, lighting and patrolling.
 */
package kz.evnovo.kiiz;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

final class TraderGuardGoal extends Goal {
    final SteppeTraderEntity m;
    int delay;
    int lampTicks;
    int stalls;
    BlockPos lamp;
    Vec3 last = Vec3.f_82478_;
    int cursor;
    /**
     * Insertion-ordered and duplicate-free, so rescans that re-add a lamp change nothing.
     */
    final Set<BlockPos> known = new LinkedHashSet<>();
    /**
     * Game tick before which a lamp is skipped during selection.
     */
    final Map<BlockPos, Long> retry = new HashMap<>();
    int scan;
    long nextScan;
    BlockPos scanCenter;

    TraderGuardGoal(SteppeTraderEntity mob) {
        m = mob;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * A day is 24000 ticks and night is ticks 12000 to 22999 of it; floorMod keeps negative times
     * in range, e.g. 36500 maps to 12500, which is night.
     */
    static boolean night(long ticks) {
        long day = Math.floorMod(ticks, 24000);
        return day >= 12000 && day < 23000;
    }

    static List<BlockPos> lamps(BlockPos center) {
        List<BlockPos> positions = new ArrayList<>();
        // Eight fixed slots, x at plus or minus 5 and z at -18, -8, 6 and 19, two blocks up; they
        // are seeded into known so they are tried before any scan finds them.
        for (int x : new int[]{-5, 5}) for (int z : new int[]{-18, -8, 6, 19}) positions.add(center.m_7918_(x, 2, z));
        return positions;
    }

    @Override
    public boolean m_8036_() {
        return m.villageHome != null && m.villageCenter != null && !m.m_35306_()
                && m.m_5448_() == null && !m.m_20159_();
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    void discover() {
        long gameTime = m.m_9236_().m_46467_();
        // A new centre, including the first call while scanCenter is null, resets the scan and
        // drops the old village's lamps and retry times.
        if (!m.villageCenter.equals(scanCenter)) {
            scanCenter = m.villageCenter;
            known.clear();
            known.addAll(lamps(scanCenter));
            scan = 0;
            nextScan = 0;
            retry.clear();
        }
        if (gameTime < nextScan) return;
        // walks a 51 x 55 x 7 box around the centre, at most 512 blocks per call
        int total = 51 * 55 * 7;
        int checked = 0;
        while (checked < 512 && scan < total) {
            // scan decodes x fastest (-25 to 25), then z (-26 to 28), then y (0 to 6, upward only)
            // using 2805 = 51 * 55; e.g. scan 2806 gives x -24, z -26, y 1.
            int x = scan % 51 - 25;
            int z = (scan / 51) % 55 - 26;
            int y = scan / 2805;
            BlockPos pos = scanCenter.m_7918_(x, y, z);
            if (m.m_9236_().m_46805_(pos)) {
                BlockState state = m.m_9236_().m_8055_(pos);
                if (state.m_60734_() instanceof VillageLampBlock || state.m_60713_(Blocks.f_50681_)) known.add(pos);
            }
            checked++;
            scan++;
        }
        // After a full pass the next one waits 200 ticks, and loaded entries that are no longer a
        // lamp or Blocks.f_50681_ are dropped; entries that fail m_46805_ are kept.
        if (scan == total) {
            scan = 0;
            nextScan = gameTime + 200;
            known.removeIf(pos -> m.m_9236_().m_46805_(pos)
                    && !(m.m_9236_().m_8055_(pos).m_60734_() instanceof VillageLampBlock)
                    && !m.m_9236_().m_8055_(pos).m_60713_(Blocks.f_50681_));
        }
    }

    boolean reach(BlockPos pos) {
        double dx = m.m_20185_() - pos.m_123341_() - 0.5;
        double dz = m.m_20189_() - pos.m_123343_() - 0.5;
        double dy = pos.m_123342_() - m.m_20186_();
        // Horizontal distance to the block centre at most 2.4 (5.76 = 2.4 squared), and the block
        // between 0.5 below and 3.1 above the trader's feet.
        return dx * dx + dz * dz <= 5.76 && dy >= -0.5 && dy <= 3.1;
    }

    boolean approachLamp() {
        List<BlockPos> spots = new ArrayList<>();
        // Standing spots 1 or 2 blocks out along each axis, from 2 below to level with the lamp,
        // 24 in all, then tried nearest first.
        for (int dy : new int[]{-2, -1, 0}) {
            for (int distance = 1; distance <= 2; distance++) {
                for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}})
                    spots.add(lamp.m_7918_(d[0] * distance, dy, d[1] * distance));
            }
        }
        spots.sort(Comparator.comparingDouble(pos -> m.m_20182_().m_82557_(Vec3.m_82539_(pos))));
        for (BlockPos spot : spots) {
            if (!m.m_9236_().m_46805_(spot)) continue;
            Path route = m.m_21573_().m_7864_(spot, 0);
            if (route != null && route.m_77403_() && m.m_21573_().m_26536_(route, 0.85)) return true;
        }
        return false;
    }

    void defer() {
        // Setting the lamp aside for 200 ticks and clearing the counters lets the next selection
        // choose a different one.
        retry.put(lamp, m.m_9236_().m_46467_() + 200);
        lamp = null;
        lampTicks = 0;
        stalls = 0;
        m.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        discover();
        long gameTime = m.m_9236_().m_46467_();
        if (!night(m.m_9236_().m_46468_())) {
            lamp = null;
            lampTicks = 0;
            // Only lit lamps are switched off; Blocks.f_50681_ entries are left as they are.
            if (m.f_19797_ % 40 == 0) {
                for (BlockPos pos : known) {
                    if (!m.m_9236_().m_46805_(pos)) continue;
                    BlockState state = m.m_9236_().m_8055_(pos);
                    if (state.m_60734_() instanceof VillageLampBlock && state.m_61143_(VillageLampBlock.LIT)) {
                        m.m_9236_().m_7731_(pos, state.m_61124_(VillageLampBlock.LIT, false), 3);
                    }
                }
            }
            // Until awakeUntil the trader is kept out of rest and standing still.
            if (gameTime < m.awakeUntil) {
                m.resting(false);
                m.m_21573_().m_26573_();
                return;
            }
            if (!m.isResting() && VillageRest.approach(m)) m.resting(true);
            return;
        }
        m.resting(false);
        // Selection runs every 10 ticks, nearest first, skipping positions that fail m_46805_ or
        // are still deferred; the first Blocks.f_50681_ block or unlit lamp wins.
        if (lamp == null && m.f_19797_ % 10 == 0) {
            List<BlockPos> sorted = new ArrayList<>(known);
            sorted.sort(Comparator.comparingDouble(pos -> m.m_20182_().m_82557_(Vec3.m_82512_(pos))));
            for (BlockPos pos : sorted) {
                if (!m.m_9236_().m_46805_(pos) || retry.getOrDefault(pos, 0L) > gameTime) continue;
                BlockState state = m.m_9236_().m_8055_(pos);
                if (state.m_60713_(Blocks.f_50681_)
                        || state.m_60734_() instanceof VillageLampBlock && !state.m_61143_(VillageLampBlock.LIT)) {
                    lamp = pos;
                    delay = 0;
                    lampTicks = 0;
                    stalls = 0;
                    last = m.m_20182_();
                    break;
                }
            }
        }
        if (lamp != null) {
            if (!m.m_9236_().m_46805_(lamp)) {
                defer();
                return;
            }
            BlockState state = m.m_9236_().m_8055_(lamp);
            // The block was replaced, so the position is forgotten rather than deferred.
            if (!(state.m_60734_() instanceof VillageLampBlock) && !state.m_60713_(Blocks.f_50681_)) {
                known.remove(lamp);
                lamp = null;
                lampTicks = 0;
                return;
            }
            if (!reach(lamp)) {
                lampTicks = 0;
                // Progress is checked every 20 ticks, at once on the first pass since delay starts
                // at 0; moving under 0.2 blocks (0.04 squared) counts as a stall, and four stalls
                // in a row or no usable route defers the lamp.
                if (--delay <= 0) {
                    delay = 20;
                    stalls = m.m_20182_().m_82557_(last) < 0.04 ? stalls + 1 : 0;
                    last = m.m_20182_();
                    if (stalls >= 4 || !approachLamp()) defer();
                }
                return;
            }
            m.m_21573_().m_26573_();
            m.m_21563_().m_24950_(lamp.m_123341_() + 0.5, lamp.m_123342_() + 0.3,
                    lamp.m_123343_() + 0.5, 30, 25);
            // gesture(-32) fires only on the first tick in reach; TraderRig turns a negative
            // gesture into the raised-arm pose.
            if (lampTicks++ == 0) m.gesture(-32);
            // After 18 ticks in reach the lamp is lit; a Blocks.f_50681_ block is first swapped
            // for the default state of VillageRegistry.LAMP so that the LIT property exists.
            if (lampTicks >= 18) {
                if (state.m_60713_(Blocks.f_50681_)) {
                    state = VillageRegistry.LAMP.get().m_49966_();
                }
                m.m_9236_().m_7731_(lamp, state.m_61124_(VillageLampBlock.LIT, true), 3);
                retry.remove(lamp);
                lamp = null;
                lampTicks = 0;
            }
            return;
        }
        // Patrol: with no lamp, every 60 ticks the trader heads to the next of six points around
        // the centre, in turn.
        if (--delay > 0) return;
        delay = 60;
        int[][] points = {{0, -18}, {-12, -8}, {12, -8}, {-5, 6}, {5, 6}, {0, 18}};
        int[] point = points[cursor++ % points.length];
        BlockPos pos = m.villageCenter.m_7918_(point[0], 0, point[1]);
        Path route = m.m_21573_().m_7864_(pos, 0);
        if (route != null && route.m_77403_()) m.m_21573_().m_26536_(route, 0.85);
    }

    @Override
    public void m_8041_() {
        // Clears the route, the lamp and rest, so a goal cut short does not leave the trader
        // resting.
        m.m_21573_().m_26573_();
        lamp = null;
        lampTicks = 0;
        m.resting(false);
    }
}
