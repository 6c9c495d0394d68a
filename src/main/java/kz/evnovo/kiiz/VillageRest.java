package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Where villagers sleep: a bed spot inside their home yurt, turned with the
 * yurt's facing.
 */
final class VillageRest {

    /** The yurt a villager sleeps in: a companion's own sleeping home if set,
     *  otherwise the village home. */
    static BlockPos home(Mob mob) {
        // Null when neither a companion sleeping home nor a village home is set; callers need one
        // of them.
        return mob instanceof PreviewGirlEntity girl && girl.companionSleepHome != null
                ? girl.companionSleepHome : VillageRoutine.home(mob);
    }

    /** The bed spot inside the yurt, on one side (the other side for a companion
     *  with her own sleeping home), rotated with the yurt's facing. */
    static Vec3 bed(Mob mob) {
        BlockPos home = home(mob);
        // The two sleepers take opposite sides of the same yurt so they do not share a spot.
        double x = mob instanceof PreviewGirlEntity girl && girl.companionSleepHome != null
                ? -2.125 : 2.125;
        double z = 0.25;
        BlockState state = mob.m_9236_().m_8055_(home);
        int turns = state.m_61138_(YurtBlock.FACING)
                ? CollisionData.turns(state.m_61143_(YurtBlock.FACING)) : 0;
        // Each pass turns the offset a quarter turn: (x, z) becomes (-z, x). For example, (2.125,
        // 0.25) after one turn is (-0.25, 2.125).
        for (int i = 0; i < turns; i++) {
            double swap = -z;
            z = x;
            x = swap;
        }
        // Offset from the block centre; 0.44 puts her on the bed surface rather than the floor.
        return new Vec3(home.m_123341_() + 0.5 + x, home.m_123342_() + 0.44, home.m_123343_() + 0.5 + z);
    }

    /** Faces along the yurt's rotation. */
    static float yaw(Mob mob) {
        BlockState state = mob.m_9236_().m_8055_(home(mob));
        // Uses the same turn count as bed, so the sleeping yaw and the bed offset always agree.
        return state.m_61138_(YurtBlock.FACING)
                ? 180.0F + CollisionData.turns(state.m_61143_(YurtBlock.FACING)) * 90.0F
                : 180.0F;
    }

    /**
     * Walks toward the bed. Once close and the spot is free, the villager is
     * placed on it, stopped and turned to the sleeping yaw. Returns whether the
     * villager is in bed.
     */
    static boolean approach(Mob mob) {
        Vec3 bed = bed(mob);
        // The squared distance 1.25 means about 1.12 blocks. She is only snapped into place if her
        // box fits there and the navigator does not report it blocked.
        if (mob.m_20182_().m_82557_(bed) < 1.25 && mob.m_9236_().m_45756_(mob,
                mob.m_6972_(mob.m_20089_()).m_20384_(bed.f_82479_, bed.f_82480_, bed.f_82481_))
                && (!(mob.m_21573_() instanceof GirlNavigation nav) || !nav.blocked(bed))) {
            mob.m_21573_().m_26573_();
            mob.m_146884_(bed);
            mob.m_20256_(Vec3.f_82478_);
            mob.m_146926_(0.0F);
            float yaw = yaw(mob);
            mob.m_146922_(yaw);
            mob.f_20883_ = yaw;
            mob.m_5616_(yaw);
            return true;
        }
        // The path is only recomputed once a second, not every tick.
        if (mob.f_19797_ % 20 == 0) {
            mob.m_21573_().m_26519_(bed.f_82479_, bed.f_82480_, bed.f_82481_,
                    mob instanceof SteppeTraderEntity ? 0.85 : 0.65);
        }
        return false;
    }

}
