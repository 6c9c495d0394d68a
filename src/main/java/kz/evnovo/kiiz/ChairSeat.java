/*
 * Seat entity for chair, sofa and bath blocks. The server removes it once it has no passengers or
 * the block at its position is none of these, and dismounting looks for open ground around it.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class ChairSeat extends Entity {
	ChairSeat(EntityType<? extends ChairSeat> t, Level l) { super(t, l); f_19794_ = true; m_20242_(true); }
	static EntityType<ChairSeat> type() { return EntityType.Builder.<ChairSeat>m_20704_(ChairSeat::new, MobCategory.MISC).m_20699_(.18f, .1f).m_20702_(5).m_20712_("kiizui:chair_seat"); }
	protected void m_8097_() {} protected void m_7378_(CompoundTag t) {} protected void m_7380_(CompoundTag t) {}
	/**
	 * The rider is placed .35 below the seat entity's own position, before the rider's own offset
	 * is added.
	 */
	public double m_6048_() { return -.35; }
	/**
	 * Passengers are ejected before the discard, so no rider is left on a removed entity.
	 */
	public void m_8119_() { super.m_8119_(); if (!m_9236_().f_46443_ && (m_20197_().isEmpty() || (!m_9236_().m_8055_(m_20183_()).m_60713_(Furniture.CHAIR.get()) && !m_9236_().m_8055_(m_20183_()).m_60713_(Furniture.SOFA.get()) && !m_9236_().m_8055_(m_20183_()).m_60713_(Furniture.BATH.get())))) { m_20153_(); m_146870_(); } }
	/**
	 * Tries the facing side first, then its two sideways neighbours, then the opposite side, and
	 * falls back to the default dismount spot.
	 */
	public Vec3 m_7688_(LivingEntity p) { Direction d = Direction.m_122364_(m_146908_()); for (Direction c : new Direction[] { d, d.m_122427_(), d.m_122428_(), d.m_122424_() }) { Vec3 v = DismountHelper.m_38441_(p.m_6095_(), m_9236_(), m_20183_().m_121945_(c), false); if (v != null) return v; } return super.m_7688_(p); }
}
