// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FloatGoal: swim up while in water or lava.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class FloatGoal extends Goal {
	private final Mob mob;

	public FloatGoal(Mob mob) {
		this.mob = mob;
		m_7021_(EnumSet.of(Goal.Flag.JUMP));
	}

	public boolean m_8036_() {
		return mob.m_20069_() || mob.m_20077_();
	}

	public boolean m_183429_() {
		return true;
	}

	/**
	 * The game's goal instead triggers the jump control on 80% of ticks.
	 */
	public void m_8037_() {
		Vec3 v = mob.m_20184_();
		mob.m_20256_(new Vec3(v.f_82479_, Math.max(v.f_82480_, 0.04), v.f_82481_));
	}
}
