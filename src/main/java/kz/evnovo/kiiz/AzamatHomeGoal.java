/*
 * AI goal that keeps an Azamat assigned to a home around it. When the level's m_46462_ check is
 * false, the entity follows a route to its bed and marks itself resting. Otherwise it wanders
 * within 9 blocks every 100 to 199 ticks. The goal claims MOVE and LOOK and gives way to a target,
 * an open bag, a ceremony, riding and the m_35306_ state.
 */
package kz.evnovo.kiiz;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

final class AzamatHomeGoal extends Goal {
    final AzamatEntity azamat;
    HomeLiving.Route route = new HomeLiving.Route();
    int delay;

    AzamatHomeGoal(AzamatEntity azamat) {
        this.azamat = azamat;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /**
     * The Azamat counts as assigned only when it is not following and HomeLiving accepts its
     * stayHome and friend id.
     */
    static boolean assigned(AzamatEntity azamat) {
        return !azamat.isFollowing()
                && HomeLiving.valid(azamat, azamat.stayHome, azamat.friendId());
    }

    @Override
    public boolean m_8036_() {
        return assigned(azamat)
                && azamat.m_5448_() == null
                && !azamat.bagOpen
                && !azamat.m_35306_()
                && !azamat.friendCeremony()
                && !azamat.m_20159_();
    }

    @Override
    public boolean m_8045_() {
        // Re-checks every start condition, so gaining a target or mounting stops the goal at once.
        return m_8036_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (!azamat.m_9236_().m_46462_()) {
            // Resting is set only once the route reports arrival within 2.125 of the bed.
            if (route.bed(azamat, azamat.stayHome, 2.125)) {
                azamat.homeResting(true);
            }
            return;
        }

        azamat.homeResting(false);
        // delay starts at 0, so the first roam happens on the first active tick.
        if (--delay <= 0) {
            delay = 100 + azamat.m_217043_().m_188503_(100);
            HomeLiving.roam(azamat, azamat.stayHome, 9);
        }
    }

    @Override
    public void m_8041_() {
        azamat.homeResting(false);
        azamat.m_21573_().m_26573_();
        // A fresh Route makes the next run plan from scratch instead of resuming a stale path.
        route = new HomeLiving.Route();
    }
}
