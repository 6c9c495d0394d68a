// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.MoveControl: walks the mob straight toward a wanted position.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

// Simplification: the mob is moved directly through Mob.move(SELF, ...) by speed*MOVEMENT_SPEED blocks a tick.
public class MoveControl {
	protected final Mob f_24974_;
	protected double f_24975_, f_24976_, f_24977_, f_24978_;
	protected Operation f_24981_ = Operation.WAIT;

	public MoveControl(Mob mob) {
		f_24974_ = mob;
	}

	public void m_6849_(double x, double y, double z, double speed) {
		f_24975_ = x;
		f_24976_ = y;
		f_24977_ = z;
		f_24978_ = speed;
		f_24981_ = Operation.MOVE_TO;
	}

	public void m_8126_() {
		if (f_24981_ != Operation.MOVE_TO) return;
		f_24981_ = Operation.WAIT;
		Mob m = f_24974_;
		double dx = f_24975_ - m.m_20185_(), dy = f_24976_ - m.m_20186_(), dz = f_24977_ - m.m_20189_();
		double d = Math.sqrt(dx * dx + dz * dz);
		if (d < 1.0E-4 && Math.abs(dy) < 0.5) return;
		if (d > 1.0E-4) {
			float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
			m.m_146922_(m_24991_(m.m_146908_(), yaw, 90.0F));
			m.m_5618_(m.m_146908_());
		}
		double walk = f_24978_ * m.m_21133_(Attributes.f_22279_), step = Math.min(d, walk);
		// Height gaps are closed by a direct vertical move, up or down; Minecraft's makes the mob
		// jump and leaves falling to gravity.
		if (Math.abs(dy) > 0.5 && d < 1.5) m.m_6478_(MoverType.SELF, new Vec3(0, Math.max(-1.0, Math.min(1.1, dy)), 0));
		if (d > 1.0E-4) m.m_6478_(MoverType.SELF, new Vec3(dx / d * step, 0, dz / d * step));
		else if (f_24976_ < m.m_20186_() - 0.5) {
			// Held up straight above the target, the mob walks on as it faces, as the game's does, and steps off.
			double yaw = Math.toRadians(m.m_146908_());
			m.m_6478_(MoverType.SELF, new Vec3(-Math.sin(yaw) * walk, 0, Math.cos(yaw) * walk));
		}
	}

	protected float m_24991_(float from, float to, float max) {
		float diff = to - from;
		while (diff < -180.0F) diff += 360.0F;
		while (diff >= 180.0F) diff -= 360.0F;
		diff = Math.max(-max, Math.min(max, diff));
		float r = from + diff;
		while (r < 0.0F) r += 360.0F;
		while (r >= 360.0F) r -= 360.0F;
		return r;
	}

	public static enum Operation {
		WAIT, MOVE_TO, STRAFE, JUMPING
	}
}
