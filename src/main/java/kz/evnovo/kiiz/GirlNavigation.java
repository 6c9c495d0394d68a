/*
 * Ground navigation for a mob that treats car parts and the footprint of meal or yurt tables as
 * solid. Every check goes through blocked(), which tests a body-sized box at a point. blocked()
 * caches the boxes of nearby car parts once per game time and scans nearby blocks for table roots.
 * The path finder marks any node whose centre fails this test as BLOCKED. The tick override moves
 * the mob to a nearby free spot when it stands in such space, and safeMovement trims a requested
 * motion so it does not enter it.
 */
package kz.evnovo.kiiz;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class GirlNavigation extends GroundPathNavigation {
    private final Mob girl;
    /**
     * Car part boxes gathered by refresh(); the whole list is replaced on each rebuild and stays
     * empty until the first one.
     */
    private List<AABB> cars = List.of();
    /**
     * Game time of the last rebuild; starting at Long.MIN_VALUE makes the first blocked() call
     * collect boxes.
     */
    private long refreshed = Long.MIN_VALUE;

    GirlNavigation(Mob mob, Level level) {
        super(mob, level);
        girl = mob;
        m_26477_(true);
        m_148214_(true);
    }

    @Override
    protected PathFinder m_5532_(int range) {
        // The evaluator goes into the inherited f_26508_ field and also into the PathFinder. Its
        // override tests the block-centred point (x + 0.5, y, z + 0.5) and returns BLOCKED before
        // the default classification runs.
        f_26508_ = new WalkNodeEvaluator() {
            @Override
            public BlockPathTypes m_7209_(BlockGetter level, int x, int y, int z, Mob mob) {
                return blocked(new Vec3(x + 0.5, y, z + 0.5)) ? BlockPathTypes.BLOCKED : super.m_7209_(level, x, y, z, mob);
            }
        };
        f_26508_.m_77351_(true);
        return new PathFinder(f_26508_, range);
    }

    @Override
    public void m_7638_() {
        // Once a second, push the girl out of a car or table she got stuck in.
        if (!girl.m_20159_() && girl.f_19797_ % 20 == 0 && blocked(girl.m_20182_())
                && f_26495_ instanceof ServerLevel server) {
            // Candidate points lie on rings of radius 1 to 4 in steps of 0.5, with 16 directions
            // per ring. The first point that passes blocked(), safeFeet and the moved-bounding-box
            // check wins, and the labelled break leaves both loops.
            search:
            for (double radius : new double[]{1.0, 1.5, 2.0, 2.5, 3.0, 3.5, 4.0}) {
                for (int index = 0; index < 16; index++) {
                    // The step is π/8, or 22.5 degrees. For example, index 4 gives π/2, so the
                    // offset is (0, 0, radius).
                    double angle = Math.PI * index / 8.0;
                    Vec3 point = girl.m_20182_().m_82520_(Math.cos(angle) * radius, 0.0, Math.sin(angle) * radius);
                    BlockPos pos = BlockPos.m_274446_(point);
                    if (!blocked(point)
                            && GirlQuestSpawner.safeFeet(server, pos)
                            && f_26495_.m_45756_(girl, girl.m_20191_().m_82383_(point.m_82546_(girl.m_20182_())))) {
                        // The girl is placed at the chosen point and her motion is set to the zero
                        // vector before m_26573_ runs.
                        girl.m_6021_(point.f_82479_, point.f_82480_, point.f_82481_);
                        girl.m_20256_(Vec3.f_82478_);
                        m_26573_();
                        break search;
                    }
                }
            }
        }
        // The inherited tick runs whether or not a relocation happened.
        super.m_7638_();
    }

    private void refresh() {
        long game = f_26495_.m_46467_();
        // Pathfinding nodes and safeMovement samples may call blocked() many times in one tick;
        // they all share one list per game time.
        if (refreshed == game) {
            return;
        }
        refreshed = game;
        List<AABB> boxes = new ArrayList<>();
        // The query box is the girl's box grown by 32 on every side. Null parts are skipped.
        for (CarEntity car : f_26495_.m_45976_(CarEntity.class, girl.m_20191_().m_82400_(32.0))) {
            for (Entity part : car.getParts()) {
                if (part != null) {
                    boxes.add(part.m_20191_());
                }
            }
        }
        cars = boxes;
    }

    boolean blocked(Vec3 point) {
        refresh();
        // The half width gets a 0.06 margin, so a width of 0.6 gives 0.36. The body box starts
        // 0.05 above the point, so a box whose top sits exactly at foot level does not count.
        double half = girl.m_20205_() / 2.0F + 0.06;
        AABB body = new AABB(point.f_82479_ - half, point.f_82480_ + 0.05, point.f_82481_ - half,
                point.f_82479_ + half, point.f_82480_ + girl.m_20206_(), point.f_82481_ + half);
        for (AABB box : cars) {
            if (box.m_82381_(body)) {
                return true;
            }
        }
        // Every block column under the widened footprint is scanned, in the three layers from two
        // below the feet up to the feet layer. Positions that fail m_46805_ are skipped before
        // their state is read.
        for (int x = (int) Math.floor(point.f_82479_ - half); x <= (int) Math.floor(point.f_82479_ + half); x++) {
            for (int z = (int) Math.floor(point.f_82481_ - half); z <= (int) Math.floor(point.f_82481_ + half); z++) {
                for (int height = -2; height <= 0; height++) {
                    BlockPos pos = new BlockPos(x, (int) Math.floor(point.f_82480_) + height, z);
                    if (!f_26495_.m_46805_(pos)) {
                        continue;
                    }
                    BlockState state = f_26495_.m_8055_(pos);
                    BlockPos table = null;
                    int rotation = 0;
                    // A meal block uses its MealBlock root with rotation 0. Shell and yurt blocks
                    // use the yurt found by yurtAt and turn its FACING into a rotation. With no
                    // yurt or no FACING property, the rotation stays 0.
                    if (state.m_60734_() instanceof MealBlock) {
                        table = MealBlock.root(state, pos);
                    } else if (state.m_60734_() instanceof ShellBlock || state.m_60734_() instanceof YurtBlock) {
                        table = YurtFeastEntity.yurtAt(f_26495_, pos);
                        BlockState yurt = table == null ? null : f_26495_.m_8055_(table);
                        rotation = yurt != null && yurt.m_61138_(YurtBlock.FACING)
                                ? CollisionData.turns(yurt.m_61143_(YurtBlock.FACING)) : 0;
                    }
                    if (table != null && tableContains(point, table, rotation, half)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The point's offset from the table centre is turned back by (4 - rotation) % 4 quarter turns,
     * each mapping (x, z) to (-z, x). The offset must then fall within ±1.375 on x and between
     * -0.72 and 1.10 on z, each widened by inflate, and the point's y must lie strictly within 2
     * of the table's y. Example: rotation 1 gives three turns, so (1, 0) becomes (0, -1). With
     * inflate 0.36 this is inside, since -1 > -1.08.
     */
    static boolean tableContains(Vec3 point, BlockPos table, int rotation, double inflate) {
        double x = point.f_82479_ - table.m_123341_() - 0.5;
        double z = point.f_82481_ - table.m_123343_() - 0.5;
        // Rotate the offset back into the table's unrotated frame.
        for (int index = 0, turns = (4 - rotation) % 4; index < turns; index++) {
            double old = x;
            x = -z;
            z = old;
        }
        return point.f_82480_ < table.m_123342_() + 2 && point.f_82480_ + 2.0 > table.m_123342_()
                && x > -1.375 - inflate && x < 1.375 + inflate && z > -0.72 - inflate && z < 1.10 + inflate;
    }

    /**
     * A requested motion whose m_165925_ value is below 1.0E-10 passes unchanged.
     */
    Vec3 safeMovement(Vec3 requested) {
        if (requested.m_165925_() < 1.0E-10) {
            return requested;
        }
        Vec3 start = girl.m_20182_();
        boolean denied = false;
        // The motion is sampled about every 0.15 blocks, with at least one sample. For a length of
        // 0.4 this gives ceil(2.67) = 3 samples, at 1/3, 2/3 and the full motion.
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(requested.m_165925_()) / 0.15));
        for (int index = 1; index <= steps; index++) {
            if (blocked(start.m_82549_(requested.m_82490_((double) index / steps)))) {
                denied = true;
                break;
            }
        }
        if (!denied) {
            return requested;
        }
        // A girl already standing in blocked space may take the full motion if it ends somewhere
        // free, even when intermediate samples are blocked.
        if (blocked(start) && !blocked(start.m_82549_(requested))) {
            return requested;
        }
        // The fallbacks keep the vertical part and try the x axis alone, then the z axis alone,
        // and finally drop all horizontal motion.
        Vec3 onlyX = new Vec3(requested.f_82479_, requested.f_82480_, 0.0);
        Vec3 onlyZ = new Vec3(0.0, requested.f_82480_, requested.f_82481_);
        if (!blocked(start.m_82549_(onlyX))) {
            return onlyX;
        }
        if (!blocked(start.m_82549_(onlyZ))) {
            return onlyZ;
        }
        return new Vec3(0.0, requested.f_82480_, 0.0);
    }
}
