// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal: a breedable ageable mob.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
	private int inLove;

	protected Animal(EntityType<? extends Animal> type, Level level) {
		super(type, level);
	}

	@Override public boolean m_6785_(double distanceSq) { return false; }

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// Only InLove is saved here, while Minecraft also writes the LoveCause player UUID.
		tag.m_128405_("InLove", inLove);
	}
	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		inLove = tag.m_128451_("InLove");
	}
}
