/*
 * Runs a companion's meal at a table. request picks a flat, reachable site near the player and
 * marks it pending. Ticks then walk her to a standing spot on the table's -z side, place the
 * MealTableEntity and prepare it for 160 time units. Once the owner sits, they lead her along a
 * three-point route into the other seat. root and pending are the state shared by request, cancel,
 * maintenance, the tick and save/load; the other counters belong to a single run.
 */
package kz.evnovo.kiiz;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

final class GirlMealGoal extends Goal {
    private final PreviewGirlEntity girl;
    /**
     * Table position; non-null means a meal is in progress.
     */
    private BlockPos root;
    /**
     * True until the table block has been placed at root.
     */
    private boolean pending;
    private int delay;
    /**
     * Ticks spent trying to place the table; the attempt gives up after 1200.
     */
    private int wait;
    private int route;
    /**
     * Seat the current route was planned for; -1 when none.
     */
    private int targetSeat = -1;

    GirlMealGoal(PreviewGirlEntity girl) {
        this.girl = girl;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    boolean active() {
        return root != null;
    }

    /**
     * Refuses while either of them is m_20159_. An existing request is dropped if it is still
     * pending or its table is gone; a placed table blocks a new request.
     */
    void request(Player player) {
        if (girl.m_20159_() || player.m_20159_()) {
            player.m_5661_(
                    Component.m_237113_("Алдымен орныңнан тұр."),
                    true);
            return;
        }
        if (root != null) {
            if (pending || !(girl.m_9236_().m_7702_(root) instanceof MealTableEntity))
                cancel(false);
            else {
                player.m_5661_(
                        Component.m_237113_("Дастархан дайындалып жатыр немесе жайылып тұр."),
                        true);
                return;
            }
        }
        BlockPos base = player.m_20183_();
        for (int radius : new int[]{4, 6, 8, 10})
            for (int i = 0; i < 8; i++)
                for (int y : new int[]{0, -1, 1, -2, 2}) {
                    // Candidates ring the player at radii 4, 6, 8 and 10 in eight 45-degree steps
                    // from the m_146908_ angle, each tried at heights 0, -1, 1, -2 and 2. The
                    // first that passes wins, so inner rings and the first directions come first.
                    // With angle 0 and i = 0 at radius 4 the offset is (0, y, 4); i = 2 gives (-4,
                    // y, 0).
                    double angle = Math.toRadians(player.m_146908_()) + i
                            * Math.PI / 4.0;
                    BlockPos candidate = base.m_7918_(
                            (int) Math.round(-Math.sin(angle)
                                    * radius),
                            y,
                            (int) Math.round(Math.cos(angle)
                                    * radius));
                    if (!MealTableEntity.validSite(girl.m_9236_(), candidate, girl)) continue;
                    // The standing spot is centred in x and 1.5 blocks toward -z, so for a
                    // candidate at z = 10 it lands in block z = 8.
                    Vec3 standing = new Vec3(candidate.m_123341_() + 0.5,
                            candidate.m_123342_(),
                            candidate.m_123343_() - 1.5);
                    BlockPos standingPos = BlockPos.m_274446_(standing);
                    // The spot must be loaded, the block below must pass the Direction.UP face
                    // test, and both the spot and the block above must have clear space.
                    if (!girl.m_9236_().m_46805_(standingPos)
                            || !girl.m_9236_().m_8055_(standingPos.m_7495_()).m_60783_(girl.m_9236_(),
                            standingPos.m_7495_(),
                            Direction.UP)
                            || !MealTableEntity.clearSpace(girl.m_9236_(),
                            standingPos)
                            || !MealTableEntity.clearSpace(girl.m_9236_(),
                            standingPos.m_7494_()))
                        continue;
                    // A path must exist and m_77403_ must accept it, so unreachable sites are
                    // skipped before any state changes.
                    var reach = girl.m_21573_().m_7864_(BlockPos.m_274446_(standing), 0);
                    if (reach == null || !reach.m_77403_()) continue;
                    girl.commandFollow(false);
                    // stayOrdered is set when no village center is known or she is more than 32
                    // blocks (squared 1024) from it.
                    girl.stayOrdered = girl.villageCenter == null
                            || girl.m_20183_().m_123331_(girl.villageCenter) > 32 * 32;
                    root = candidate;
                    pending = true;
                    delay = 0;
                    wait = 0;
                    route = 0;
                    targetSeat = -1;
                    player.m_5661_(Component.m_237113_("Қазір дастархан дайындаймын."), true);
                    return;
                }
        player.m_5661_(
                Component.m_237113_("Үстел мен төсектер сыятын тегіс жер табылмады. Ашық жерден қайта сұрап көр."),
                true);
    }

    /**
     * Only a direct abort removes the table block, and only when the table names this companion;
     * other cancels leave a placed table standing. She is dismounted from a meal seat, and root
     * and pending are cleared.
     */
    void cancel(boolean directAbort) {
        if (root != null
                && directAbort
                && girl.m_9236_().m_7702_(root) instanceof MealTableEntity sharedTable
                && girl.m_20148_().equals(sharedTable.girl))
            sharedTable.remove();
        if (girl.m_20202_() instanceof MealSeatEntity) girl.m_8127_();
        root = null;
        pending = false;
        girl.preparing(false);
        girl.m_21573_().m_26573_();
    }

    /**
     * Runs while a meal is held and she is not riding, but yields during nightIdle.
     */
    public boolean m_8036_() {
        return active() && !girl.m_20159_() && !nightIdle();
    }

    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    /**
     * True when the placed table is ready, no owner seat is taken and the level's m_46462_ check
     * passes.
     */
    boolean nightIdle() {
        return root != null
                && !pending
                && girl.m_9236_().m_46462_()
                && girl.m_9236_().m_7702_(root) instanceof MealTableEntity ready
                && ready.ready()
                && ready.ownerSeat() < 0;
    }

    /**
     * Leaves the state alone while the table's chunk is unloaded. A vanished placed table cancels
     * the meal. If the table is ready but the owner is not seated, she leaves its seat and route
     * and targetSeat reset so seating restarts; navigation halts except during nightIdle.
     */
    void maintenance() {
        if (root == null) return;
        if (!girl.m_9236_().m_46805_(root)) return;
        if (!pending
                && !(girl.m_9236_().m_7702_(root) instanceof MealTableEntity))
            cancel(false);
        else if (!pending
                && girl.m_9236_().m_7702_(root) instanceof MealTableEntity ready
                && ready.ready()
                && ready.ownerSeat() < 0) {
            if (girl.m_20202_() instanceof MealSeatEntity seat
                    && seat.root.equals(root))
                girl.m_8127_();
            if (!nightIdle()) girl.m_21573_().m_26573_();
            route = 0;
            targetSeat = -1;
        }
    }

    public void m_8037_() {
        var player = girl.ownerPlayer();
        if (root == null || player == null || !player.m_6084_()) return;
        if (!girl.m_9236_().m_46805_(root)) return;
        // Same standing spot that request checked for footing and reach.
        Vec3 standing = new Vec3(root.m_123341_() + 0.5, root.m_123342_(), root.m_123343_() - 1.5);
        if (pending) {
            // After 1200 pending ticks she gives up and reports the site unreachable.
            if (++wait > 1200) {
                player.m_5661_(
                        Component.m_237113_("Бұл жерге жете алмадым. Басқа жерден сұрап көр."),
                        true);
                cancel(false);
                return;
            }
            // Within 0.7 squared distance of the spot she stops and places the table; null from
            // place means the site is taken.
            if (girl.m_20238_(standing) > 0.7) {
                walk(standing);
                return;
            }
            girl.m_21573_().m_26573_();
            if (MealTableEntity.place(girl.m_9236_(), root, player, girl) == null) {
                player.m_5661_(
                        Component.m_237113_("Бұл жер бос емес. Басқа жерден сұрап көр."),
                        true);
                cancel(false);
                return;
            }
            pending = false;
            girl.preparing(true);
            wait = 0;
        }
        // From here on, the table must exist and name this companion, or the meal is cancelled.
        if (!(girl.m_9236_().m_7702_(root) instanceof MealTableEntity tableBlock)
                || !girl.m_20148_().equals(tableBlock.girl)) {
            cancel(false);
            return;
        }
        if (!tableBlock.ready()) {
            girl.m_21573_().m_26573_();
            girl.preparing(true);
            girl.m_21563_()
                    .m_24950_(
                            root.m_123341_() + 0.5,
                            root.m_123342_() + 0.8,
                            root.m_123343_() + 0.5,
                            25.0F,
                            20.0F);
            // age counts time since the table started; a negative age resets started to now. The
            // sound plays at each multiple of 22, and at 160 the table finishes and mealReady is
            // called.
            long age = girl.m_9236_().m_46467_() - tableBlock.started;
            if (age < 0) {
                tableBlock.started = girl.m_9236_().m_46467_();
                tableBlock.changed();
            }
            if (age % 22 == 0)
                girl.m_9236_()
                        .m_5594_(
                                null,
                                root,
                                SoundEvents.f_12635_,
                                SoundSource.BLOCKS,
                                0.25F,
                                1.2F);
            if (age >= 160) {
                tableBlock.finish();
                girl.preparing(false);
                girl.mealReady();
            }
            return;
        }
        girl.preparing(false);
        // She waits for the owner to sit and takes the other seat: owner seat 1 gives her seat 0,
        // and any other owner seat gives seat 1.
        int owner = tableBlock.ownerSeat();
        if (owner < 0) {
            girl.m_21573_().m_26573_();
            return;
        }
        int seat = owner == 1 ? 0 : 1;
        if (tableBlock.occupied(seat)) {
            girl.m_21573_().m_26573_();
            return;
        }
        // Switching seats restarts the route.
        if (seat != targetSeat) {
            targetSeat = seat;
            route = 0;
        }
        Vec3 outside = MealLayout.outside(root, seat);
        double sideX = seat == 0 ? -3.7 : 3.7;
        // Step 0 keeps her x and moves to the standing row at z - 1.5. Step 1 moves 3.7 blocks to
        // the seat's side of that row. Step 2 is MealLayout.outside. For root x = 10 and seat 0,
        // step 1 targets x = 6.8.
        Vec3 next = route == 0
                ? new Vec3(girl.m_20185_(), root.m_123342_(), root.m_123343_() - 1.5)
                : route == 1
                ? new Vec3(root.m_123341_() + 0.5 + sideX,
                root.m_123342_(),
                root.m_123343_() - 1.5)
                : outside;
        // Each point counts as reached within 0.65 squared distance; after the last one she sits.
        if (girl.m_20238_(next) < 0.65) {
            if (route < 2) {
                route++;
                delay = 0;
            } else {
                girl.m_21573_().m_26573_();
                tableBlock.sit(girl, seat);
            }
        } else walk(next);
    }

    /**
     * Re-issues the path every 10 ticks. When m_26571_ holds, she is within 2 blocks (squared 4)
     * and a ray at 0.4 height is clear, the move control aims straight at the point to close the
     * last gap. On every call she looks one block above it.
     */
    private void walk(Vec3 to) {
        if (--delay <= 0) {
            delay = 10;
            girl.m_21573_().m_26519_(to.f_82479_, to.f_82480_, to.f_82481_, 0.85);
        }
        if (girl.m_21573_().m_26571_() && girl.m_20238_(to) < 4.0) {
            Vec3 eye = girl.m_20182_().m_82520_(0.0, 0.4, 0.0);
            Vec3 target = to.m_82520_(0.0, 0.4, 0.0);
            if (girl.m_9236_()
                    .m_45547_(new ClipContext(eye,
                            target,
                            ClipContext.Block.COLLIDER,
                            ClipContext.Fluid.NONE,
                            girl))
                    .m_6662_() == HitResult.Type.MISS)
                girl.m_21566_().m_6849_(to.f_82479_, to.f_82480_, to.f_82481_, 0.85);
        }
        girl.m_21563_().m_24950_(to.f_82479_, to.f_82480_ + 1.0, to.f_82481_, 20.0F, 20.0F);
    }

    /**
     * Only root and pending are stored; with no meal nothing is written, and load then clears
     * root.
     */
    void save(CompoundTag tag) {
        if (root != null) {
            tag.m_128356_("MealRoot", root.m_121878_());
            tag.m_128379_("MealPending", pending);
        }
    }

    /**
     * wait, route and targetSeat restart on load, so a restored meal begins its wait and seating
     * route afresh.
     */
    void load(CompoundTag tag) {
        if (tag.m_128441_("MealRoot")) {
            root = BlockPos.m_122022_(tag.m_128454_("MealRoot"));
            pending = tag.m_128471_("MealPending");
        } else root = null;
        wait = 0;
        route = 0;
        targetSeat = -1;
    }
}
