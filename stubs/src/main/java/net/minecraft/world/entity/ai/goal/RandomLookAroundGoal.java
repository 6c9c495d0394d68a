// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomLookAroundGoal: idly looks in random directions.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.Random;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
	private final Mob mob;
	private final Random random;
	private double relX, relZ;
	private int lookTime;

	public RandomLookAroundGoal(Mob mob) {
		this.mob = mob;
		// Seeded once from the mob's random, so rolls don't advance the mob's own random as they
		// do in Minecraft's goal.
		random = new Random(mob.m_217043_().m_188505_());
		m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	public boolean m_8036_() {
		return random.nextFloat() < 0.02F;
	}

	public boolean m_8045_() {
		return lookTime >= 0;
	}

	public void m_8056_() {
		double a = Math.PI * 2 * random.nextDouble();
		relX = Math.cos(a);
		relZ = Math.sin(a);
		lookTime = 20 + random.nextInt(20);
	}

	public boolean m_183429_() {
		return true;
	}

	public void m_8037_() {
		lookTime--;
		mob.m_21563_().m_24946_(mob.m_20185_() + relX, mob.m_20188_(), mob.m_20189_() + relZ);
	}
}
