/*
 * Sends the companion to a bed: her settled home when stayOrdered is set, otherwise the nearest
 * finished yurt her owner placed within 24 blocks. The start check chooses and validates
 * companionSleepHome, and runs a new search at most once per 100 units of the level's m_46467_
 * time. The continue check uses the same eligibility and home checks. maintenance applies them too
 * and clears a home that stops qualifying. Each tick drives bedRoute until it reports arrival,
 * then marks her resting.
 */
package kz.evnovo.kiiz;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

final class GirlHomeRestGoal extends Goal {
    final PreviewGirlEntity girl;
    /**
     * Level m_46467_ time before which no new home search runs; each search sets it 100 ahead.
     */
    long searchAt;
    long retryAt;
    int route;
    int delay;
    int stalls;
    Vec3 last = Vec3.f_82478_;

    GirlHomeRestGoal(PreviewGirlEntity girl) {
        this.girl = girl;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * Shared gate for starting, continuing and maintenance. With stayOrdered set, only a
     * settledHome is needed. Otherwise she must be following an alive owner who is not m_20159_
     * and is within 48 blocks (squared comparison against 2304). Both branches then also need no
     * home return in progress, the level's m_46462_ check, no ride, no meal, no voice ticks and
     * the wakeUntil time reached.
     */
    boolean eligible(Player owner) {
        return (girl.stayOrdered
                ? girl.settledHome != null
                : girl.isFollowing()
                && owner != null
                && owner.m_6084_()
                && !owner.m_20159_()
                && girl.m_20280_(owner) < 48 * 48)
                && !girl.returningHome
                && girl.m_9236_().m_46462_()
                && !girl.m_20159_()
                && !girl.mealActive()
                && girl.voiceTicks() == 0
                && girl.m_9236_().m_46467_() >= girl.wakeUntil;
    }

    /**
     * A stay-ordered companion checks the home through HomeLiving against her owner id; a
     * following one needs the owner present and the yurt to pass usable.
     */
    boolean homeValid(ServerLevel level, BlockPos home, Player owner) {
        return this.girl.stayOrdered
                ? HomeLiving.valid(this.girl, home, this.girl.ownerId())
                : (owner != null && usable(level, home, owner));
    }

    /**
     * Reports whether pos is a village house spot, so find never claims it. It first tries every
     * indexed gate, whose anchor is 25 blocks along z, with each HOMES offset. Then it scans
     * returned chunks within 32 blocks for village heart block entities and offsets each heart's
     * m_7494_ position by every HOMES entry.
     */
    static boolean villageHouse(ServerLevel level, BlockPos pos) {
        for (BlockPos gate : VillageIndex.get(level).gates) {
            BlockPos anchor = gate.m_7918_(0, 0, 25);
            for (int[] home : VillagePiece.HOMES)
                if (anchor.m_7918_(home[0], 0, home[1]).equals(pos)) return true;
        }
        // The shift applies after the subtraction and gives chunk coordinates: for x = 100 the
        // range is 68 >> 4 = 4 to 132 >> 4 = 8, five chunk columns.
        for (int x = pos.m_123341_() - 32 >> 4; x <= pos.m_123341_() + 32 >> 4; x++)
            for (int z = pos.m_123343_() - 32 >> 4; z <= pos.m_123343_() + 32 >> 4; z++) {
                var chunk = level.m_7726_().m_7131_(x, z);
                if (chunk == null) continue;
                for (var block : chunk.m_62954_().values()) {
                    if (!(block instanceof VillageBlockEntity village)
                            || !village.m_58900_().m_60713_(VillageRegistry.HEART.get())) continue;
                    for (int[] home : VillagePiece.HOMES)
                        if (village.m_58899_().m_7494_().m_7918_(home[0], 0, home[1]).equals(pos))
                            return true;
                }
            }
        return false;
    }

    /**
     * Accepts a loaded yurt only if this owner placed it, its construction progress has reached 1
     * and it lies within 24 blocks of the owner.
     */
    static boolean usable(ServerLevel level, BlockPos home, Player owner) {
        return level.m_46805_(home) && level.m_7702_(home) instanceof YurtBlockEntity ent && (owner.m_20148_()
                .equals(ent.placedBy)
                && YurtConstruction.progress(ent, 0f) >= 1f
                && home.m_123331_(owner.m_20183_()) <= 24 * 24);
    }

    /**
     * Scans block entities in the chunks covering 24 blocks around the owner and returns the
     * nearest finished yurt the owner placed, or null when there is none.
     */
    static BlockPos find(ServerLevel level, Player owner) {
        BlockPos best = null;
        double closest = 24 * 24;
        for (int x = owner.m_146903_() - 24 >> 4; x <= owner.m_146903_() + 24 >> 4; x++)
            for (int z = owner.m_146907_() - 24 >> 4; z <= owner.m_146907_() + 24 >> 4; z++) {
                var chunk = level.m_7726_().m_7131_(x, z);
                if (chunk == null) continue;
                for (var block : chunk.m_62954_().values()) {
                    if (!(block instanceof YurtBlockEntity ent)) continue;
                    BlockPos home = ent.m_58899_();
                    double distance = home.m_123331_(owner.m_20183_());
                    // Starting closest at 24 * 24 drops any yurt farther than 24 blocks; since closest
                    // shrinks to each accepted distance, the closest owned yurt wins.
                    if (distance > closest || YurtConstruction.progress(ent, 0f) < 1f) continue;
                    // An unclaimed finished yurt within 6 blocks (squared 36) that is not a
                    // village house is claimed for the owner and marked changed. The claim comes
                    // before the ownership check below, so the same pass can pick it.
                    if (ent.placedBy == null
                            && distance <= 6 * 6
                            && !villageHouse(level, home)) {
                        ent.placedBy = owner.m_20148_();
                        ent.m_6596_();
                    }
                    if (owner.m_20148_().equals(ent.placedBy)) {
                        best = home;
                        closest = distance;
                    }
                }
            }
        return best;
    }

    /**
     * Drops the held home, ends resting and halts navigation as soon as the level, eligibility or
     * home check fails; with no home held it does nothing.
     */
    void maintenance() {
        if (girl.companionSleepHome == null) return;
        var owner = girl.ownerPlayer();
        if (!(girl.m_9236_() instanceof ServerLevel level)
                || !eligible(owner)
                || !homeValid(level, girl.companionSleepHome, owner)) {
            girl.resting(false);
            girl.companionSleepHome = null;
            route = 0;
            girl.m_21573_().m_26573_();
        }
    }

    /**
     * Refuses before retryAt. A held home that is still valid is kept without a search. Otherwise
     * a search runs at most once per 100 time units, takes the settled home or the result of find,
     * and discards it if homeValid rejects it.
     */
    public boolean m_8036_() {
        var owner = girl.ownerPlayer();
        if (!(girl.m_9236_() instanceof ServerLevel level)
                || !eligible(owner)
                || level.m_46467_() < retryAt)
            return false;
        if (girl.companionSleepHome != null && homeValid(level, girl.companionSleepHome, owner))
            return true;
        if (level.m_46467_() < searchAt) return false;
        searchAt = level.m_46467_() + 100;
        girl.companionSleepHome = girl.stayOrdered ? girl.settledHome : find(level, owner);
        if (girl.companionSleepHome != null && !homeValid(level, girl.companionSleepHome, owner))
            girl.companionSleepHome = null;
        // A fresh search restarts the progress counters.
        route = 0;
        delay = 0;
        stalls = 0;
        return girl.companionSleepHome != null;
    }

    /**
     * Keeps running only while a home is held and both eligibility and the home check still pass.
     */
    public boolean m_8045_() {
        if (girl.companionSleepHome == null
                || !(girl.m_9236_() instanceof ServerLevel level))
            return false;
        var owner = girl.ownerPlayer();
        return eligible(owner) && homeValid(level, girl.companionSleepHome, owner);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    /**
     * Records the start position and replaces bedRoute, so each run walks to bed from scratch
     * instead of resuming an earlier route.
     */
    public void m_8056_() {
        last = girl.m_20182_();
        bedRoute = new HomeLiving.Route();
    }

    HomeLiving.Route bedRoute = new HomeLiving.Route();

    /**
     * Once she is resting, ticks do nothing; until then bedRoute.bed is driven each tick, and
     * resting is set on the tick it returns true.
     */
    public void m_8037_() {
        if (girl.isResting() || !bedRoute.bed(girl, girl.companionSleepHome, -2.125)) return;
        girl.resting(true);
    }

    /**
     * Only navigation is halted here; resting is cleared by maintenance.
     */
    public void m_8041_() {
        girl.m_21573_().m_26573_();
    }
}
