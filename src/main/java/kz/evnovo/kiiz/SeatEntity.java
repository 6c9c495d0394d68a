/*
 * A rideable entity tied to the block at root; root and bedIndex are saved as YurtRoot and
 * BedIndex. Each tick while level.f_46443_ is false, the seat ejects riders and removes itself
 * once it has no passengers or the block at root is no longer KiizUi.YURT.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class SeatEntity extends Entity {
    BlockPos root = BlockPos.f_121853_;
    int bedIndex;
    public SeatEntity(EntityType<? extends SeatEntity> type, Level level) {
            super(type, level);
            f_19794_ = true; m_20242_(true);
        }
    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) { root = BlockPos.m_122022_(tag.m_128454_("YurtRoot")); bedIndex = tag.m_128451_("BedIndex"); }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128356_("YurtRoot", root.m_121878_()); tag.m_128405_("BedIndex", bedIndex); }
    @Override public double m_6048_() { return -0.4D; }
    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && (m_20197_().isEmpty() || !m_9236_().m_8055_(root).m_60713_(KiizUi.YURT.get()))) {
            m_20153_();
            m_146870_();
        }
    }
    /**
     * Riders keep the seat's own X and Z but sit at root's Y plus 0.45, whatever the seat's own
     * height.
     */
    @Override public Vec3 m_7688_(LivingEntity passenger) { return new Vec3(m_20185_(), root.m_123342_() + .45D, m_20189_()); }
}
