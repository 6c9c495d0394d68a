// Stand-in for Minecraft's net.minecraft.world.entity.AgeableMob: a mob with a baby/adult age.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
	/**
	 * Age lives only in this field; Minecraft also syncs the baby flag through entity data so
	 * clients see it.
	 */
	protected int f_146733_;

	protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
		super(type, level);
	}

	public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob partner);

	public void m_146762_(int age) {
		boolean wasBaby = f_146733_ < 0;
		f_146733_ = age;
		if (wasBaby != age < 0) m_6210_();
	}
	@Override public boolean m_6162_() { return f_146733_ < 0; }
	@Override public EntityDimensions m_6972_(Pose pose) { EntityDimensions d = super.m_6972_(pose); return m_6162_() ? d.m_20388_(0.5F) : d; }

	@Override
	public void m_8107_() {
		super.m_8107_();
		if (m_6084_() && !m_9236_().f_46443_) {
			if (f_146733_ < 0) m_146762_(f_146733_ + 1);
			else if (f_146733_ > 0) m_146762_(f_146733_ - 1);
		}
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("Age", f_146733_);
	}
	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		m_146762_(tag.m_128451_("Age"));
	}
}
