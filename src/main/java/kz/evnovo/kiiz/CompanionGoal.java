/*
 * Controls an AzamatEntity companion that has a friend. While it has a target it can defend
 * against, it aims, holds its gun, chases the target only when following, and fires on a cooldown.
 * Otherwise it clears the target, puts the gun away, and either walks back to guardPost or keeps a
 * spot about four blocks from friendPlayer. attackDelay and pathDelay carry over between calls to
 * m_8037_ and space out shots and path requests.
 */
package kz.evnovo.kiiz;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class CompanionGoal extends Goal {
  private final AzamatEntity mob;
  /**
   * Counts down once per m_8037_ call while above zero, and each shot resets it to 8, so shots are
   * at least 8 calls apart.
   */
  private int attackDelay = 0;
  /**
   * The chase, guard-post and follow branches all share this counter. The follow branch zeroes it
   * once in position, so leaving that band paths again on the very next call.
   */
  private int pathDelay = 0;

  public CompanionGoal(AzamatEntity mob) {
    this.mob = mob;
    m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
  }

  @Override
  public boolean m_8036_() {
    // The goal can run only with a friend, outside the ceremony, with m_35306_ false and the bag
    // closed. Even then it also needs the mob to be following, to hold a target, or to have no
    // AzamatHomeGoal assignment.
    return mob.hasFriend()
        && !mob.friendCeremony()
        && !mob.m_35306_()
        && !mob.bagOpen
        && (mob.isFollowing()
            || mob.m_5448_() != null
            || !AzamatHomeGoal.assigned(mob));
  }

  @Override
  public boolean m_183429_() { return true; }

  @Override
  public void m_8037_() {
    if (attackDelay > 0) attackDelay--;

    LivingEntity target = mob.m_5448_();
    // A target the mob cannot defend against falls through to the idle branch, which clears it
    // with m_6710_(null).
    if (target != null && mob.canDefendAgainst(target)) {
      mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
      double distSq = mob.m_20280_(target);
      mob.m_5810_();
      mob.holdGun();
      boolean seen = mob.m_21574_().m_148306_(target);
      // The mob chases only while following and when the target is beyond 18 blocks (squared 324)
      // or unseen, re-pathing every 15 calls. In any other case navigation stops and it shoots
      // from where it stands.
      if (mob.isFollowing() && (distSq > 18.0 * 18.0 || !seen)) {
        if (--pathDelay <= 0) {
          pathDelay = 15;
          mob.m_21573_().m_5624_(target, 0.85);
        }
      } else {
        mob.m_21573_().m_26573_();
      }
      // Firing reaches 28 blocks (squared 784), so a following companion 20 blocks from a visible
      // target both chases and fires.
      if (seen && distSq <= 28.0 * 28.0 && attackDelay == 0) {
        mob.fireAt(target);
        attackDelay = 8;
      }
      return;
    }

    mob.m_6710_(null);
    mob.m_5810_();
    mob.putGunAway();
    if (!mob.isFollowing()) {
      // In guard mode it re-paths every 10 calls, and moves only when more than 1 block (squared
      // 1.0) from guardPost.
      if (--pathDelay > 0) return;
      pathDelay = 10;
      Vec3 home = mob.guardPost();
      if (mob.m_20182_().m_82557_(home) > 1.0) {
        mob.m_21573_().m_26519_(home.f_82479_, home.f_82480_, home.f_82481_, 0.75);
      } else {
        mob.m_21573_().m_26573_();
      }
      return;
    }
    Player user = mob.friendPlayer();
    if (user == null) {
      mob.m_21573_().m_26573_();
      return;
    }
    double dx = mob.m_20185_() - user.m_20185_();
    double dz = mob.m_20189_() - user.m_20189_();
    // This distance is horizontal only. Height is checked separately against the 2-block limit
    // below.
    double distance = Math.sqrt(dx * dx + dz * dz);
    // Already standing about 4 blocks beside the owner: stay put.
    if (distance >= 3.5 && distance <= 4.5
        && Math.abs(mob.m_20186_() - user.m_20186_()) < 2.0) {
      mob.m_21573_().m_26573_();
      pathDelay = 0;
      return;
    }
    if (--pathDelay > 0) return;
    pathDelay = 10;
    // Too far away: teleport next to the owner.
    if (mob.m_20280_(user) > 12.0 * 12.0 && mob.teleportNear(user)) return;
    // Standing on the owner's column leaves no bearing to scale, so the spot goes opposite the
    // owner's look direction. If that look has no horizontal part, +X is used.
    if (distance < 0.01) {
      Vec3 look = user.m_20154_();
      dx = -look.f_82479_;
      dz = -look.f_82481_;
      distance = Math.sqrt(dx * dx + dz * dz);
      if (distance < 0.01) {
        dx = 1.0;
        dz = 0.0;
        distance = 1.0;
      }
    }
    // Keeps the current bearing and aims 4 blocks out: a mob at dx=6, dz=8 (distance 10) targets
    // the owner plus (2.4, 3.2).
    double targetX = user.m_20185_() + dx / distance * 4.0;
    double targetZ = user.m_20189_() + dz / distance * 4.0;
    mob.m_21573_().m_26519_(targetX, user.m_20186_(), targetZ, 0.85);
    mob.m_21563_().m_24960_(user, 20.0F, 20.0F);
  }

  @Override
  public void m_8041_() {
    // Stops navigation, calls m_5810_ and puts the gun away, so no path or raised gun outlives the
    // goal.
    mob.m_21573_().m_26573_();
    mob.m_5810_();
    mob.putGunAway();
  }
}
