// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal: an animal with an owner.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/**
 * Owner and tame state can be set only by loading NBT here, since there are no setters such as the
 * game's tame(Player).
 */
public abstract class TamableAnimal extends Animal {
	private UUID owner;
	private boolean tame, orderedToSit;

	protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
		super(type, level);
	}

	public UUID m_21805_() { return owner; }
	public boolean m_21824_() { return tame; }
	public LivingEntity m_269323_() {
		if (owner == null) return null;
		return m_9236_().m_46003_(owner);
	}
	public boolean m_21830_(LivingEntity e) { return e != null && e.m_20148_().equals(owner); }
	@Override public boolean m_7307_(Entity other) {
		if (m_21824_()) { LivingEntity o = m_269323_(); if (other == o) return true; if (o != null) return o.m_7307_(other); }
		return super.m_7307_(other);
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		if (owner != null) tag.m_128362_("Owner", owner);
		tag.m_128379_("Sitting", orderedToSit);
	}
	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128403_("Owner")) { owner = tag.m_128342_("Owner"); tame = true; }
		orderedToSit = tag.m_128471_("Sitting");
	}
}
