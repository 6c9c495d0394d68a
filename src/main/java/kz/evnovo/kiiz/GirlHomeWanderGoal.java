/*
 * Makes a stay-ordered companion who is not following, riding, resting, eating or speaking roam
 * within 8 blocks of her settled home while the level's m_46462_ check is false, pausing a random
 * 140 to 239 ticks between roams.
 */
package kz.evnovo.kiiz;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

final class GirlHomeWanderGoal extends Goal {
    final PreviewGirlEntity girl;
    int delay;

    GirlHomeWanderGoal(PreviewGirlEntity girl) {
        this.girl = girl;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    public boolean m_8036_() {
        return girl.stayOrdered
                && !girl.isFollowing()
                && !girl.m_20159_()
                && !girl.isResting()
                && !girl.mealActive()
                && girl.voiceTicks() == 0
                && !girl.m_9236_().m_46462_()
                && HomeLiving.valid(girl, girl.settledHome, girl.ownerId());
    }

    public void m_8037_() {
        // delay starts at 0, so the first tick roams at once.
        if (--delay > 0) return;
        delay = 140 + girl.m_217043_().m_188503_(100);
        HomeLiving.roam(girl, girl.settledHome, 8);
    }

    public void m_8041_() {
        girl.m_21573_().m_26573_();
    }
}
