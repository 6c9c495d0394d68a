/*
 * A placeholder entity that stores no data and reads nothing on load. On its first server-side
 * tick it makes one call and then removes itself, so saved copies vanish once they are loaded.
 */
package kz.evnovo.kiiz;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public final class RemovedCompanionEntity extends Entity {
    public RemovedCompanionEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public void m_8119_() {
        // Client-side ticks do nothing at all, not even the base tick.
        if (!m_9236_().f_46443_) {
            m_20153_();
            m_146870_();
        }
    }
}
