// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.AvoidEntityGoal: runs away from nearby entities of a type.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
	protected final PathfinderMob f_25015_;
	protected T f_25016_;
	protected final float f_25017_;
	protected Path f_25018_;
	protected final Class<T> f_25020_;
	private final double walkSpeed, sprintSpeed;

	public AvoidEntityGoal(PathfinderMob mob, Class<T> type, float distance, double walkSpeed, double sprintSpeed) {
		f_25015_ = mob;
		f_25020_ = type;
		f_25017_ = distance;
		this.walkSpeed = walkSpeed;
		this.sprintSpeed = sprintSpeed;
		m_7021_(EnumSet.of(Goal.Flag.MOVE));
	}

	/**
	 * The game's goal picks a random spot up to 16 blocks away and filters candidates through
	 * targeting conditions; this one aims 8 blocks straight away and checks only liveness and
	 * spectator state.
	 */
	public boolean m_8036_() {
		f_25016_ = null;
		double best = f_25017_ * f_25017_;
		for (T e : f_25015_.m_9236_().m_45976_(f_25020_, f_25015_.m_20191_().m_82377_(f_25017_, 3.0, f_25017_))) {
			if (e == f_25015_ || !e.m_6084_() || e.m_5833_()) continue;
			double d = f_25015_.m_20280_(e);
			if (d < best) {
				best = d;
				f_25016_ = e;
			}
		}
		if (f_25016_ == null) return false;
		Vec3 away = f_25015_.m_20182_().m_82546_(f_25016_.m_20182_());
		away = away.m_165925_() < 1.0E-4 ? new Vec3(1, 0, 0) : new Vec3(away.f_82479_, 0, away.f_82481_).m_82541_();
		Vec3 to = f_25015_.m_20182_().m_82549_(away.m_82490_(8.0));
		if (f_25016_.m_20275_(to.f_82479_, to.f_82480_, to.f_82481_) < f_25016_.m_20280_(f_25015_)) return false;
		f_25018_ = f_25015_.m_21573_().m_26524_(to.f_82479_, to.f_82480_, to.f_82481_, 0);
		return f_25018_ != null;
	}

	public boolean m_8045_() {
		return !f_25015_.m_21573_().m_26571_();
	}

	public void m_8056_() {
		f_25015_.m_21573_().m_26536_(f_25018_, walkSpeed);
	}

	public void m_8041_() {
		f_25016_ = null;
	}

	public void m_8037_() {
		if (f_25016_ != null) f_25015_.m_21573_().m_26517_(f_25015_.m_20280_(f_25016_) < 49.0 ? sprintSpeed : walkSpeed);
	}
}
