/*
 * A sub-entity of a car that collides only while its parent passes m_6084_. It returns false for
 * m_6087_, m_6094_ and all damage, and defers m_20201_ to the parent. Its three data hooks are
 * empty, so it keeps no state of its own.
 */
package kz.evnovo.kiiz;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.PartEntity;

/** Collidable body part of a car; never picked or damaged on its own. */
public final class CarBodyPart extends PartEntity<CarEntity> {
    public CarBodyPart(CarEntity parent) {
        super(parent);
    }

    @Override protected void m_8097_() {
    }

    @Override protected void m_7378_(CompoundTag data) {
    }

    @Override protected void m_7380_(CompoundTag data) {
    }

    @Override public boolean m_5829_() {
        return getParent().m_6084_();
    }

    @Override public boolean m_6087_() {
        return false;
    }

    @Override public boolean m_6094_() {
        return false;
    }

    @Override public Entity m_20201_() {
        return getParent().m_20201_();
    }

    @Override public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }
}
