// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: factory of common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	public DamageSource m_269075_(Player player) {
		return new DamageSource(DamageTypes.f_268464_, player, player);
	}

	public DamageSource m_269333_(LivingEntity mob) {
		return new DamageSource(DamageTypes.f_268566_, mob, mob);
	}

	public DamageSource m_287172_() {
		return new DamageSource(DamageTypes.f_286979_);
	}

	/**
	 * A new source on each call; vanilla returns one cached instance for each entity-free type.
	 */
	public DamageSource m_269341_() {
		return new DamageSource(DamageTypes.f_268433_);
	}

	public DamageSource m_268989_() {
		return new DamageSource(DamageTypes.f_268671_);
	}

	public DamageSource m_269425_() {
		return new DamageSource(DamageTypes.f_268515_);
	}

	public DamageSource m_269411_(Entity arrow, Entity owner) {
		return new DamageSource(DamageTypes.f_268739_, arrow, owner);
	}

	public DamageSource fellOutOfWorld() {
		return new DamageSource(DamageTypes.f_268724_);
	}

	public DamageSource generic() {
		return m_269341_();
	}

	public DamageSource fall() {
		return m_268989_();
	}

	public DamageSource genericKill() {
		return m_287172_();
	}
}
