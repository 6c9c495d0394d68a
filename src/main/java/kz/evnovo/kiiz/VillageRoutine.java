/*
 * A movement goal for girl and trader villagers. At night or while a girl is returning home it
 * walks the villager to bed. By day it sends the villager to a random safe spot near the village
 * centre, every 100 to 199 ticks. home and center read the village positions from either entity
 * type, and save and load store them in NBT as packed longs. The goal runs only while both
 * positions are set and no girl or trader blocking condition holds. wake is a separate hook that
 * gets a resting girl up.
 */
package kz.evnovo.kiiz;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.pathfinder.Path;

/** By day villagers wander about the village centre; at night, or when returning home, they go to bed. */
final class VillageRoutine extends Goal {

    final Mob mob;
    /**
     * Ticks left before the next wander target is picked; stop zeroes it so a restarted goal picks
     * one at once.
     */
    int delay;

    VillageRoutine(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    /**
     * Null for any other mob type, which keeps the goal from starting.
     */
    static BlockPos home(Mob mob) {
        return mob instanceof PreviewGirlEntity girl ? girl.villageHome
                : mob instanceof SteppeTraderEntity trader ? trader.villageHome : null;
    }

    static BlockPos center(Mob mob) {
        return mob instanceof PreviewGirlEntity girl ? girl.villageCenter
                : mob instanceof SteppeTraderEntity trader ? trader.villageCenter : null;
    }

    /**
     * Nothing is written when home is null; center is written alongside home.
     */
    static void save(Mob mob, CompoundTag tag) {
        if (home(mob) != null) {
            tag.m_128356_("VillageHome", home(mob).m_121878_());
            tag.m_128356_("VillageCenter", center(mob).m_121878_());
        }
    }

    /**
     * Without VillageHome the mob's fields are left untouched.
     */
    static void load(Mob mob, CompoundTag tag) {
        if (!tag.m_128441_("VillageHome"))
            return;
        BlockPos home = BlockPos.m_122022_(tag.m_128454_("VillageHome"));
        BlockPos center = BlockPos.m_122022_(tag.m_128454_("VillageCenter"));
        if (mob instanceof PreviewGirlEntity girl) {
            girl.villageHome = home;
            girl.villageCenter = center;
        }
        if (mob instanceof SteppeTraderEntity trader) {
            trader.villageHome = home;
            trader.villageCenter = center;
        }
    }

    /** Gets a resting girl up by day, when she follows without a sleeping home
     *  of her own, during a meal, or while she is kept awake. */
    static void wake(Mob mob) {
        // Only a girl with a village home who is resting can be roused.
        if (mob instanceof PreviewGirlEntity girl && girl.villageHome != null && girl.isResting())
        {
            boolean rousable = !mob.m_9236_().m_46462_()
                    || (girl.isFollowing() && girl.companionSleepHome == null) || girl.mealActive()
                    || mob.m_9236_().m_46467_() < girl.wakeUntil;
            if (rousable)
                girl.resting(false);
        }
    }

    @Override
    public boolean m_8036_() {
        // A girl is held back while following, ordered to stay, in a meal, voicing, or before her
        // wakeUntil time.
        return home(mob) != null && center(mob) != null && !mob.m_20159_()
                && !(mob instanceof PreviewGirlEntity girl && (girl.isFollowing()
                        || girl.stayOrdered || girl.mealActive() || girl.voiceTicks() > 0
                        || mob.m_9236_().m_46467_() < girl.wakeUntil))
                && !(mob instanceof SteppeTraderEntity trader && trader.m_35306_());
    }

    @Override
    public boolean m_8045_() {
        // Re-checking the start conditions every tick ends the goal as soon as one of them starts
        // to hold.
        return m_8036_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (mob.m_9236_().m_46462_()
                || (mob instanceof PreviewGirlEntity girl && girl.returningHome)) {
            // approach is true once she is placed in bed; resting is set only at night, so a
            // daytime return ends with her awake.
            if (VillageRest.approach(mob) && mob instanceof PreviewGirlEntity girl) {
                girl.returningHome = false;
                girl.resting(mob.m_9236_().m_46462_());
            }
            return;
        }
        if (--delay > 0)
            return;
        // nextInt(100) gives 0 to 99, so the wait is 100 to 199 ticks.
        delay = 100 + mob.m_217043_().m_188503_(100);
        BlockPos center = center(mob);
        for (int attempt = 0; attempt < 8; attempt++) {
            // Offsets run -16 to 16 on x and -15 to 15 on z around the centre, at the centre's
            // height.
            BlockPos target = center.m_7918_(mob.m_217043_().m_188503_(33) - 16, 0,
                    mob.m_217043_().m_188503_(31) - 15);
            if (!mob.m_9236_().m_46805_(target) || !(mob.m_9236_() instanceof ServerLevel level))
                continue;
            // Only spots that are safe to stand on
            if (!GirlQuestSpawner.safeFeet(level, target))
                continue;
            // A target is taken only when the path reports it reaches it; after eight failed
            // attempts the goal waits for the next delay.
            Path path = mob.m_21573_().m_7864_(target, 0);
            if (path != null && path.m_77403_()) {
                mob.m_21573_().m_26536_(path, 0.65D);
                return;
            }
        }
    }

    @Override
    public void m_8041_() {
        // Clears navigation so the villager does not keep walking to an old target.
        mob.m_21573_().m_26573_();
        delay = 0;
    }
}
