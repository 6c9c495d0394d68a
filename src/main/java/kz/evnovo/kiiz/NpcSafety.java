/*
 * Finds and applies safe standing spots for a mob near a player. landing turns a candidate feet
 * block into a standing position and returns null when the spot is rejected. It accepts the spot
 * when GirlQuestSpawner.safeFeet does, or under a stricter fallback for one specific block at the
 * feet. near walks a ring of such candidates around the player, skips those too close, too far,
 * touching car parts or colliding, and teleports the mob to the first that passes. snow separately
 * changes the mob's path costs.
 */
package kz.evnovo.kiiz;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

final class NpcSafety {
    /**
     * A cost of -1 for both powder snow path types makes the pathfinder treat them as impassable.
     */
    static void snow(Mob mob) {
        mob.m_21441_(BlockPathTypes.POWDER_SNOW, -1f);
        mob.m_21441_(BlockPathTypes.DANGER_POWDER_SNOW, -1f);
        mob.m_274367_(1f);
    }

    /**
     * Returns the bottom centre of feet, raised by the top of the feet block's collision shape
     * when it has one, or null when the spot is rejected.
     */
    static Vec3 landing(ServerLevel level, BlockPos feet) {
        if (GirlQuestSpawner.safeFeet(level, feet)) return Vec3.m_82539_(feet);
        // Fallback case: feet must be loaded, inside the world border and hold one specific block,
        // and the block below must have a sturdy top face.
        boolean snow = level.m_46805_(feet) && level.m_6857_().m_61937_(feet) && level.m_8055_(feet).m_60713_(Blocks.f_50125_) && level.m_8055_(feet.m_7495_()).m_60783_(level, feet.m_7495_(), Direction.UP);
        if (!snow) return null;
        // Both blocks above feet must hold no fluid, have an empty collision shape and be none of
        // the five listed blocks.
        for (int i = 1; i <= 2; i++) {
            BlockPos above = feet.m_6630_(i);
            BlockState state = level.m_8055_(above);
            if (!state.m_60819_().m_76178_() || !state.m_60812_(level, above).m_83281_()) return null;
            if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_) || state.m_60713_(Blocks.f_152499_) || state.m_60713_(Blocks.f_50685_) || state.m_60713_(Blocks.f_50070_)) return null;
        }
        Block ground = level.m_8055_(feet.m_7495_()).m_60734_();
        // Four listed ground blocks are rejected even when their top face is sturdy.
        if (ground == Blocks.f_50450_ || ground == Blocks.f_50683_ || ground == Blocks.f_50684_ || ground == Blocks.f_50128_) return null;
        VoxelShape shape = level.m_8055_(feet).m_60812_(level, feet);
        // For example, a feet block whose collision shape tops out at 0.125 gives y = feet.y +
        // 0.125, while an empty shape adds nothing.
        return Vec3.m_82539_(feet).m_82520_(0, shape.m_83281_() ? 0 : shape.m_83297_(Direction.Axis.Y), 0);
    }

    /**
     * Returns true after teleporting the mob, and false when the mob is not on a server level, the
     * player is in another level, or no probe passes.
     */
    static boolean near(Mob mob, Player player) {
        if (!(mob.m_9236_() instanceof ServerLevel level) || player.m_9236_() != level) return false;
        var occupied = new ArrayList<AABB>();
        // Car part boxes within 9 blocks of the player are gathered once, so each candidate can be
        // checked against the same list.
        for (CarEntity car : level.m_45976_(CarEntity.class, player.m_20191_().m_82400_(9))) for (Entity part : car.getParts()) if (part != null) occupied.add(part.m_20191_());
        // Rings of radius 3, then 4, then 2 are tried, each at 16 angles 22.5 degrees apart and
        // five heights starting at the player's own level; the first probe that passes wins.
        for (int radius : new int[]{3, 4, 2}) for (int i = 0; i < 16; i++) for (int y : new int[]{0, 1, -1, 2, -2}) {
            // For example, radius 3 at i = 2 (45 degrees) gives 2.12 on both axes, which rounds to
            // an offset of (2, y, 2).
            var probe = player.m_20183_().m_7918_((int) Math.round(radius * Math.cos(i * Math.PI / 8)), y, (int) Math.round(radius * Math.sin(i * Math.PI / 8)));
            var feet = landing(level, probe);
            if (feet == null) continue;
            double d = (feet.f_82479_ - player.m_20185_()) * (feet.f_82479_ - player.m_20185_()) + (feet.f_82481_ - player.m_20189_()) * (feet.f_82481_ - player.m_20189_());
            // The squared horizontal distance must be 4 to 16, so the spot is 2 to 4 blocks from
            // the player; rounding and the half-block centring can drop radius 2 probes under this
            // limit.
            if (d < 4 || d > 16) continue;
            var box = mob.m_6972_(mob.m_20089_()).m_20384_(feet.f_82479_, feet.f_82480_, feet.f_82481_);
            // Growing each car box by 0.06 also rejects spots that sit flush against a car.
            if (occupied.stream().anyMatch(car -> car.m_82381_(box.m_82400_(0.06)))) continue;
            if (level.m_45756_(mob, box) && level.m_6857_().m_61935_(box) && !(mob.m_21573_() instanceof GirlNavigation nav && nav.blocked(feet))) {
                // Navigation is stopped before the teleport, and velocity and fall distance are
                // cleared after it, so the old path and any earlier fall do not carry over.
                mob.m_21573_().m_26573_();
                mob.m_6021_(feet.f_82479_, feet.f_82480_, feet.f_82481_);
                mob.m_20256_(Vec3.f_82478_);
                mob.f_19789_ = 0;
                return true;
            }
        }
        return false;
    }
}
