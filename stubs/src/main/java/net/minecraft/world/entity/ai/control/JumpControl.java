// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.JumpControl: makes the mob jump next tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class JumpControl {
	private final Mob mob;
	protected boolean f_24897_;

	public JumpControl(Mob mob) {
		this.mob = mob;
	}

	/**
	 * Lifts velocity directly; Minecraft's calls setJumping.
	 */
	public void m_8124_() {
		if (f_24897_) {
			Vec3 v = mob.m_20184_();
			mob.m_20256_(new Vec3(v.f_82479_, Math.max(v.f_82480_, 0.42), v.f_82481_));
		}
		f_24897_ = false;
	}
}
