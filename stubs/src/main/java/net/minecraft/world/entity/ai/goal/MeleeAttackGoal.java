// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.MeleeAttackGoal: chases the target and hits it in reach.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;

public class MeleeAttackGoal extends Goal {
	protected final PathfinderMob f_25540_;
	private final double speed;
	private final boolean followWithoutSight;
	private int repath, cooldown;
	private Path path;
	private final java.util.Random random;

	public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followWithoutSight) {
		f_25540_ = mob;
		random = new java.util.Random(mob.m_217043_().m_188505_());
		this.speed = speed;
		this.followWithoutSight = followWithoutSight;
		m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	private static boolean valid(LivingEntity t) {
		return t != null && t.m_6084_() && !(t instanceof Player p && (p.m_5833_() || p.m_7500_()));
	}

	/**
	 * Searches a path on every call, while Minecraft's goal skips checks made within 20 game ticks
	 * of the last one.
	 */
	public boolean m_8036_() {
		LivingEntity t = f_25540_.m_5448_();
		if (!valid(t)) return false;
		path = f_25540_.m_21573_().m_6570_(t, 0);
		return path != null || m_6639_(t) >= f_25540_.m_20280_(t);
	}

	public boolean m_8045_() {
		LivingEntity t = f_25540_.m_5448_();
		return valid(t) && (followWithoutSight || !f_25540_.m_21573_().m_26571_());
	}

	public void m_8056_() {
		f_25540_.m_21573_().m_26536_(path, speed);
		repath = 0;
		cooldown = 0;
	}

	public void m_8041_() {
		LivingEntity t = f_25540_.m_5448_();
		if (t != null && !valid(t)) f_25540_.m_6710_(null);
		f_25540_.m_21573_().m_26573_();
	}

	public boolean m_183429_() {
		return true;
	}

	public void m_8037_() {
		LivingEntity t = f_25540_.m_5448_();
		if (t == null) return;
		f_25540_.m_21563_().m_24960_(t, 30.0F, 30.0F);
		// Repaths on a timer alone, while Minecraft also needs line of sight unless the goal
		// follows without it.
		if (--repath <= 0) {
			repath = 4 + random.nextInt(7);
			f_25540_.m_21573_().m_5624_(t, speed);
		}
		cooldown = Math.max(cooldown - 1, 0);
		if (cooldown <= 0 && f_25540_.m_20280_(t) <= m_6639_(t)) {
			cooldown = m_183277_(20);
			f_25540_.m_6674_(InteractionHand.MAIN_HAND);
			f_25540_.m_7327_(t);
		}
	}

	protected double m_6639_(LivingEntity t) {
		return f_25540_.m_20205_() * 2.0F * f_25540_.m_20205_() * 2.0F + t.m_20205_();
	}
}
