/*
 * Shared helpers for mobs living in a yurt. `local` turns yurt-relative offsets into world
 * positions using the yurt's facing. `occupied` tests a spot for resting entities, and
 * `read`/`save` store a position together with its dimension. `Route` combines `local` and
 * `occupied` to walk a mob through fixed waypoints to a bed and place it there, keeping its step,
 * repath delay and stall count between calls.
 */
package kz.evnovo.kiiz;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Вспомогательные методы для жизни мобов в юрте. */
final class HomeLiving {
    static boolean valid(Mob mob, BlockPos root, UUID owner) {
        // Valid only when the yurt at `root` is loaded, was placed by `owner`, and its
        // construction progress has reached 1.
        return root != null && owner != null && mob.m_9236_().m_46805_(root)
                && mob.m_9236_().m_7702_(root) instanceof YurtBlockEntity yurt
                && owner.equals(yurt.placedBy)
                && YurtConstruction.progress(yurt, 0.0F) >= 1.0F;
    }

    static Vec3 local(Mob mob, BlockPos root, double x, double y, double z) {
        BlockState state = mob.m_9236_().m_8055_(root);
        // When the state at `root` lacks `FACING`, no rotation is applied.
        int turns = state.m_61138_(YurtBlock.FACING) ? CollisionData.turns(state.m_61143_(YurtBlock.FACING)) : 0;
        // Each turn maps (x,z) to (-z,x). For example, (3.15,0.25) after one turn becomes
        // (-0.25,3.15).
        for (int i = 0; i < turns; i++) { double old = x; x = -z; z = old; }
        // Horizontal offsets are taken from the block centre, and y from the block bottom.
        return new Vec3(root.m_123341_() + 0.5 + x, root.m_123342_() + y, root.m_123343_() + 0.5 + z);
    }

    static boolean occupied(Mob mob, Vec3 pos) {
        // The box is 1 wide, 1.2 deep and spans from 0.2 below to 2 above. Only entities that are
        // riding, sleeping or resting count.
        return !mob.m_9236_().m_6443_(LivingEntity.class, new AABB(pos.m_82520_(-0.5, -0.2, -0.6), pos.m_82520_(0.5, 2, 0.6)), entity -> entity != mob && entity.m_6084_() && (entity.m_20159_() || entity.m_5803_() || entity instanceof PreviewGirlEntity girl && girl.isResting() || entity instanceof AzamatEntity azamat && azamat.homeResting())).isEmpty();
    }

    static BlockPos read(CompoundTag tag, String prefix, Mob mob) {
        // Returns null when the key is missing or the position was saved in another dimension.
        return tag.m_128441_(prefix) && mob.m_9236_().m_46472_().m_135782_().toString().equals(tag.m_128461_(prefix + "Dim"))
                ? BlockPos.m_122022_(tag.m_128454_(prefix)) : null;
    }

    static void save(CompoundTag tag, String prefix, BlockPos pos, Mob mob) {
        if (pos == null) return;
        tag.m_128356_(prefix, pos.m_121878_());
        tag.m_128359_(prefix + "Dim", mob.m_9236_().m_46472_().m_135782_().toString());
    }

    static void roam(Mob mob, BlockPos root, int radius) {
        if (!(mob.m_9236_() instanceof ServerLevel level)) return;
        for (int i = 0; i < 8; i++) {
            BlockPos target = root.m_7918_(mob.m_217043_().m_188503_(radius * 2 + 1) - radius, 0, mob.m_217043_().m_188503_(radius * 2 + 1) - radius);
            // Targets closer than 5 blocks are skipped. With a radius of 3 or less every offset
            // fails (at most 9+9=18, which is under 25), so roaming needs a radius of at least 4.
            if (target.m_123331_(root) < 25 || !level.m_46805_(target) || !GirlQuestSpawner.safeFeet(level, target)) continue;
            Path path = mob.m_21573_().m_7864_(target, 0);
            // The first reachable path is followed. After 8 failed tries the mob is left as it
            // was.
            if (path != null && path.m_77403_()) { mob.m_21573_().m_26536_(path, 0.75); return; }
        }
    }

    /** Ведёт моба по точкам маршрута к кровати в юрте и укладывает его. */
    static final class Route {
        /**
         * `step` indexes the waypoints 0 to 4. `delay` counts calls until the next repath,
         * `stalls` counts checks without movement, and `last` is the position at the last check.
         */
        int step, delay, stalls;
        Vec3 last = Vec3.f_82478_;

        boolean bed(Mob mob, BlockPos root, double bedX) {
            Vec3 target = local(mob, root, bedX, 0.44, 0.25);
            // A resting entity on the bed stops the mob, and the call returns false.
            if (occupied(mob, target)) { mob.m_21573_().m_26573_(); return false; }
            // The mob is snapped into bed when within about 1.1 blocks, when its body fits at the
            // target, and when a `GirlNavigation` does not report the target blocked.
            if (mob.m_20182_().m_82557_(target) < 1.25 && mob.m_9236_().m_45756_(mob,
                    mob.m_6972_(mob.m_20089_()).m_20384_(target.f_82479_, target.f_82480_, target.f_82481_))
                    && (!(mob.m_21573_() instanceof GirlNavigation navigation) || !navigation.blocked(target))) {
                mob.m_21573_().m_26573_();
                mob.m_146884_(target); mob.m_20256_(Vec3.f_82478_); mob.m_146926_(0.0F);
                // Yaw is 180 plus 90 per turn, so one turn gives 270.
                float yaw = 180 + CollisionData.turns(mob.m_9236_().m_8055_(root).m_61143_(YurtBlock.FACING)) * 90;
                mob.m_146922_(yaw); mob.f_20883_ = yaw; mob.m_5616_(yaw);
                return true;
            }
            // The outer waypoint is skipped when the mob is already within about 3.46 blocks of
            // the root centre.
            if (step == 0 && mob.m_20182_().m_82557_(Vec3.m_82539_(root)) < 12) step = 1;
            // The sign of `bedX` chooses which side wall the route runs along.
            double s = Math.signum(bedX);
            Vec3 next = switch (step) { case 0 -> local(mob, root, 0, 0.2, 5.2); case 1 -> local(mob, root, 0, 0.2, 2.9);
                case 2 -> local(mob, root, s * 3.15, 0.2, 2.9); case 3 -> local(mob, root, s * 3.15, 0.2, 0.25); default -> target; };
            // The mob advances to the next waypoint when within about 0.95 blocks. Step 4 is the
            // bed itself.
            if (mob.m_20182_().m_82557_(next) < 0.9 && step < 4) { step++; delay = 0; }
            if (--delay <= 0) {
                // A check counts as a stall when the mob moved less than about 0.14 blocks. After
                // 11 stalled checks in a row, the route restarts from step 0 with a 100-call
                // pause.
                delay = 20; stalls = mob.m_20182_().m_82557_(last) < 0.02 ? stalls + 1 : 0; last = mob.m_20182_();
                if (stalls > 10) { step = 0; stalls = 0; delay = 100; mob.m_21573_().m_26573_(); }
                else mob.m_21573_().m_26536_(mob.m_21573_().m_7864_(BlockPos.m_274446_(next), 0), 0.8);
            }
            // False means the mob is not yet in bed, so the caller keeps calling.
            return false;
        }
    }
}
