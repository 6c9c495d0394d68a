// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl: turns the mob's head toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
	protected final Mob f_24937_;
	protected float f_24938_, f_24939_;
	protected int f_186068_;
	protected double f_24941_, f_24942_, f_24943_;

	public LookControl(Mob mob) {
		f_24937_ = mob;
	}

	public void m_24964_(Vec3 v) {
		m_24946_(v.f_82479_, v.f_82480_, v.f_82481_);
	}

	public void m_24960_(Entity e, float yMax, float xMax) {
		m_24950_(e.m_20185_(), e.m_20188_(), e.m_20189_(), yMax, xMax);
	}

	public void m_24946_(double x, double y, double z) {
		m_24950_(x, y, z, 10.0F, 40.0F);
	}

	public void m_24950_(double x, double y, double z, float yMax, float xMax) {
		f_24941_ = x;
		f_24942_ = y;
		f_24943_ = z;
		f_24938_ = yMax;
		f_24939_ = xMax;
		f_186068_ = 2;
	}

	/**
	 * The game's control also zeroes pitch each tick, turns an idle head back toward the body and
	 * reads the 10 and 40 degree limits from the mob.
	 */
	public void m_8128_() {
		if (f_186068_ <= 0) return;
		f_186068_--;
		Mob m = f_24937_;
		double dx = f_24941_ - m.m_20185_(), dy = f_24942_ - m.m_20188_(), dz = f_24943_ - m.m_20189_();
		double h = Math.sqrt(dx * dx + dz * dz);
		if (h > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
			m.m_5616_(rotateTowards(m.m_6080_(), (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F, f_24938_));
			m.m_146926_(rotateTowards(m.m_146909_(), (float) -(Math.atan2(dy, h) * 180.0 / Math.PI), f_24939_));
		}
	}

	protected float rotateTowards(float from, float to, float max) {
		float diff = to - from;
		while (diff < -180.0F) diff += 360.0F;
		while (diff >= 180.0F) diff -= 360.0F;
		return from + Math.max(-max, Math.min(max, diff));
	}
}
