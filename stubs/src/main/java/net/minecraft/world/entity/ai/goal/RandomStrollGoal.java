// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomStrollGoal: now and then walks to a random nearby spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
	protected final PathfinderMob f_25725_;
	protected double f_25726_, f_25727_, f_25728_;
	protected final double f_25729_;
	protected int f_25730_;
	protected final Random random;

	public RandomStrollGoal(PathfinderMob mob, double speed) {
		this(mob, speed, 120);
	}

	public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
		f_25725_ = mob;
		random = new Random(mob.m_217043_().m_188505_());
		f_25729_ = speed;
		f_25730_ = interval;
		m_7021_(EnumSet.of(Goal.Flag.MOVE));
	}

	public boolean m_8036_() {
		if (f_25725_.m_20160_() || random.nextInt(m_186073_(f_25730_)) != 0) return false;
		Vec3 v = m_7037_();
		if (v == null) return false;
		f_25726_ = v.f_82479_;
		f_25727_ = v.f_82480_;
		f_25728_ = v.f_82481_;
		return true;
	}

	/**
	 * Samples up to ten uniform offsets within 10 blocks across and 3 up or down, while Minecraft
	 * uses DefaultRandomPos.getPos(mob, 10, 7).
	 */
	protected Vec3 m_7037_() {
		for (int tries = 0; tries < 10; tries++) {
			BlockPos pos = f_25725_.m_20183_().m_7918_(random.nextInt(21) - 10, random.nextInt(7) - 3, random.nextInt(21) - 10);
			if (f_25725_.m_21573_().m_7864_(pos, 0) != null && f_25725_.m_21573_().m_7864_(pos, 0).m_77403_())
				return Vec3.m_82539_(pos);
		}
		return null;
	}

	public boolean m_8045_() {
		return !f_25725_.m_21573_().m_26571_() && !f_25725_.m_20160_();
	}

	public void m_8056_() {
		f_25725_.m_21573_().m_26519_(f_25726_, f_25727_, f_25728_, f_25729_);
	}

	public void m_8041_() {
		f_25725_.m_21573_().m_26573_();
	}
}
