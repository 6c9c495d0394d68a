// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: now and then looks at the nearest entity of a type.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.Random;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
	protected final Mob f_25512_;
	protected Entity f_25513_;
	protected final float f_25514_;
	protected final float f_25517_;
	protected final Class<? extends LivingEntity> f_25516_;
	private int lookTime;
	protected final Random random;

	public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) {
		this(mob, type, distance, 0.02F);
	}

	public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance, float probability) {
		f_25512_ = mob;
		// A separate Random seeded once from the mob's is used here, where the game's goal draws
		// from the mob's own random source.
		random = new Random(mob.m_217043_().m_188505_());
		f_25516_ = type;
		f_25514_ = distance;
		f_25517_ = probability;
		m_7021_(EnumSet.of(Goal.Flag.LOOK));
	}

	public boolean m_8036_() {
		if (random.nextFloat() >= f_25517_) return false;
		if (f_25512_.m_5448_() != null) f_25513_ = f_25512_.m_5448_();
		else {
			f_25513_ = null;
			double best = f_25514_ * f_25514_;
			for (LivingEntity e : f_25512_.m_9236_().m_45976_(f_25516_, f_25512_.m_20191_().m_82377_(f_25514_, 3.0, f_25514_))) {
				if (e == f_25512_ || !e.m_6084_() || e.m_5833_()) continue;
				double d = f_25512_.m_20280_(e);
				if (d <= best) {
					best = d;
					f_25513_ = e;
				}
			}
		}
		return f_25513_ != null;
	}

	public boolean m_8045_() {
		return f_25513_ != null && f_25513_.m_6084_() && f_25512_.m_20280_(f_25513_) <= f_25514_ * f_25514_ && lookTime > 0;
	}

	public void m_8056_() {
		lookTime = m_183277_(40 + random.nextInt(40));
	}

	public void m_8041_() {
		f_25513_ = null;
	}

	public void m_8037_() {
		if (f_25513_ != null && f_25513_.m_6084_()) {
			f_25512_.m_21563_().m_24946_(f_25513_.m_20185_(), f_25513_.m_20188_(), f_25513_.m_20189_());
			lookTime--;
		}
	}
}
