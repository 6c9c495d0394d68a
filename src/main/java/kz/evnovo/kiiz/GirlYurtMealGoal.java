/*
 * Runs a girl entity through a yurt meal. `request` picks the table near the player and creates a
 * feast for her. Each tick then walks her to a host spot behind the table and advances the feast
 * until its age reaches 160. Once the owner sits at this table, she is led through waypoints to a
 * free seat and seated. `root`, the table position, is the shared state: while it is null the goal
 * cannot run, and `cancel`, `maintenance` and failed feast lookups set it to null.
 */
package kz.evnovo.kiiz;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

final class GirlYurtMealGoal extends Goal {
    /**
     * `delay` counts down calls between repaths in `walk`. `wait` counts ticks spent away from the
     * host spot while preparing. `route` is the waypoint index (0 to 2). `bed` is the chosen seat
     * index, or -1 when none is chosen.
     */
    final PreviewGirlEntity girl; BlockPos root; int delay, wait, route, bed = -1;
    GirlYurtMealGoal(PreviewGirlEntity girl) {
        // Claiming MOVE and LOOK keeps other goals that need these flags from running at the same
        // time.
        this.girl = girl; m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    /**
     * Returns false only when no table is near the player. Every other outcome, including the
     * refusal messages, returns true.
     */
    boolean request(Player player) {
        BlockPos table = YurtFeastEntity.near(player); if (table == null) return false;
        if (girl.m_20159_() || player.m_20159_()) { player.m_5661_(Component.m_237113_("Алдымен орныңыздан тұрыңыз."), true); return true; }
        if (YurtFeastEntity.find(girl.m_9236_(), table) != null) { player.m_5661_(Component.m_237113_("Бұл үстелде дастархан жайылып тұр."), true); return true; }
        // `stayOrdered` becomes true when she has no village centre or is more than 32 blocks from
        // it (squared distance above 1024).
        girl.commandFollow(false); girl.stayOrdered = girl.villageCenter == null || girl.m_20183_().m_123331_(girl.villageCenter) > 32 * 32;
        // Per-meal counters restart here, so a new request never inherits a half-walked route or a
        // stale seat.
        root = table; wait = 0; route = 0; bed = -1;
        // If the feast cannot be created, clearing `root` keeps the goal from starting.
        if (YurtFeastEntity.create(girl, player, table) == null) { root = null; return true; }
        player.m_5661_(Component.m_237113_("Қазір дастархан дайындаймын."), true); return true;
    }
    void cancel(boolean refund) {
        // A refund collects the feast only when this girl is recorded as its host.
        if (root != null && refund) { YurtFeastEntity feast = YurtFeastEntity.find(girl.m_9236_(), root); if (feast != null && girl.m_20148_().equals(feast.girl)) feast.collect(); }
        // She is unseated only from yurt meal seats, so other rides are left alone.
        if (girl.m_20202_() instanceof MealSeatEntity seat && seat.yurt) girl.m_8127_();
        root = null; girl.preparing(false);
    }
    @Override public boolean m_8036_() { return root != null && !girl.m_20159_() && !nightIdle(); }
    @Override public boolean m_8045_() { return m_8036_(); }
    @Override public boolean m_183429_() { return true; }
    boolean nightIdle() {
        // True only at night, with a finished feast and no owner seated at this table.
        if (root == null || !girl.m_9236_().m_46462_()) return false;
        YurtFeastEntity feast = YurtFeastEntity.find(girl.m_9236_(), root); return feast != null && feast.ready() && !ownerSeated();
    }
    void maintenance() {
        if (root == null || !girl.m_9236_().m_46805_(root)) return;
        YurtFeastEntity feast = YurtFeastEntity.find(girl.m_9236_(), root);
        if (feast == null) { cancel(false); return; }
        if (feast.ready() && !ownerSeated()) {
            if (girl.m_20202_() instanceof MealSeatEntity seat && seat.root.equals(root)) girl.m_8127_();
            // Navigation is stopped only outside night idle, but `bed` and `route` reset either
            // way, so seat choice restarts when the owner returns.
            if (!nightIdle()) girl.m_21573_().m_26573_(); bed = -1; route = 0;
        }
    }
    /**
     * Counts the owner as seated on either a meal seat or a bench, as long as its `root` matches
     * this table.
     */
    boolean ownerSeated() { Player owner = girl.ownerPlayer(); return owner != null && (owner.m_20202_() instanceof MealSeatEntity seat && seat.root.equals(root) || owner.m_20202_() instanceof SeatEntity bench && bench.root.equals(root)); }
    @Override public void m_8037_() {
        if (root == null || !girl.m_9236_().m_46805_(root)) return;
        YurtFeastEntity feast = YurtFeastEntity.find(girl.m_9236_(), root);
        // A missing feast, or one hosted by another girl, ends the meal without a refund.
        if (feast == null || !girl.m_20148_().equals(feast.girl)) { cancel(false); return; }
        if (!feast.ready()) {
            // The host spot is 1.5 blocks behind the table centre, in the feast's own coordinates.
            Vec3 host = feast.world(0, 0.1875, -1.5);
            if (girl.m_20238_(host) > 0.9) {
                // `wait` grows only while she is out of place and is never reset until the next
                // request. After more than 1200 such ticks, the feast is refunded and dropped.
                girl.preparing(false); if (++wait > 1_200) { cancel(true); return; }
                walk(host); return;
            }
            girl.m_21573_().m_26573_(); girl.preparing(true);
            girl.m_21563_().m_24964_(feast.world(0, 0.8, 0.3)); feast.advance();
            // The sound plays on every 22nd feast age, and at age 160 the feast is finished.
            if (feast.age() % 22 == 0) girl.m_9236_().m_5594_(null, root, SoundEvents.f_12635_, SoundSource.BLOCKS, 0.25F, 1.2F);
            if (feast.age() >= 160) { feast.finish(); girl.preparing(false); girl.mealReady(); }
            return;
        }
        girl.preparing(false);
        if (!ownerSeated()) { girl.m_21573_().m_26573_(); return; }
        // Seats are tried in the order 0, 2, 1. Choosing a new seat restarts the route.
        if (bed < 0 || feast.occupied(bed)) { bed = -1; for (int index : new int[]{0, 2, 1}) if (!feast.occupied(index)) { bed = index; route = 0; break; } }
        if (bed < 0) return;
        // Seat 0 lies on the negative side, and seats 1 and 2 lie on the positive side.
        double side = bed == 0 ? -3.15 : 3.15;
        // Waypoints run from the host spot, to the same depth on the seat's side, to the seat row.
        // For seat 2 that traces (0,-1.5), (3.15,-1.5), (3.15,2.9).
        Vec3 host = route == 0 ? feast.world(0, 0.1875, -1.5) : route == 1 ? feast.world(side, 0.1875, -1.5) : bed == 2 ? feast.world(side, 0.1875, 2.9) : feast.world(side, 0.1875, 0.25);
        // Arrival means a squared distance under 0.8. At the last waypoint, seat 2 first closes in
        // from (0,2.9) while she is more than about 3.46 blocks from its seat; otherwise she sits.
        if (girl.m_20238_(host) < 0.8) {
            if (route < 2) { ++route; delay = 0; }
            else if (bed == 2 && girl.m_20238_(feast.seat(bed)) > 12.0) walk(feast.world(0, 0.1875, 2.9));
            else { girl.m_21573_().m_26573_(); feast.sit(girl, bed); }
        } else walk(host);
    }
    void walk(Vec3 host) {
        // She repaths once every 10 calls rather than every tick.
        if (--delay <= 0) { delay = 10; girl.m_21573_().m_26519_(host.f_82479_, host.f_82480_, host.f_82481_, 0.85); }
        // When the path has ended within 2 blocks and a collider ray at 0.4 height between her and
        // the target is clear, she is steered straight at the target.
        if (girl.m_21573_().m_26571_() && girl.m_20238_(host) < 4.0 && girl.m_9236_().m_45547_(new ClipContext(girl.m_20182_().m_82520_(0, 0.4, 0), host.m_82520_(0, 0.4, 0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, girl)).m_6662_() == HitResult.Type.MISS) girl.m_21566_().m_6849_(host.f_82479_, host.f_82480_, host.f_82481_, 0.85);
        girl.m_21563_().m_24946_(host.f_82479_, host.f_82480_ + 1, host.f_82481_);
    }
    /**
     * Only `root` is saved. After loading, `route`, `bed`, `wait` and `delay` start from their
     * initial values.
     */
    void save(CompoundTag tag) { if (root != null) tag.m_128356_("YurtMealRoot", root.m_121878_()); }
    void load(CompoundTag tag) { root = tag.m_128441_("YurtMealRoot") ? BlockPos.m_122022_(tag.m_128454_("YurtMealRoot")) : null; }
}
