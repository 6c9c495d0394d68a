/*
 * Binds a rider to a meal table or yurt feast: the seat stores a root block position and a bed
 * index, and saves and loads both along with a yurt flag. On the server it ejects its riders and
 * removes itself once it has no riders or its root no longer holds a matching table. When a rider
 * dismounts, it searches rings around a seat-specific point for a spot with solid ground and no
 * collisions.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class MealSeatEntity extends Entity {
    BlockPos root = BlockPos.f_121853_;
    int bedIndex;
    boolean yurt;

    public MealSeatEntity(EntityType<? extends MealSeatEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    @Override protected void m_8097_() {}

    @Override protected void m_7378_(CompoundTag tag) {
        yurt = tag.m_128471_("Yurt");
        root = BlockPos.m_122022_(tag.m_128454_("Root"));
        // Clamps the stored bed to 0..2, so a saved 5 loads as 2.
        bedIndex = Math.max(0, Math.min(2, tag.m_128451_("Bed")));
    }

    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("Yurt", yurt);
        tag.m_128356_("Root", root.m_121878_());
        tag.m_128405_("Bed", bedIndex);
    }

    @Override public double m_6048_() {
        // A PreviewGirlEntity rider sits lower (-0.73) than any other rider (-0.40).
        return m_146895_() instanceof PreviewGirlEntity ? -0.73 : -0.40;
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        // Stays only while it has riders and its root still holds a MealTableEntity, or a
        // YurtBlockEntity with a feast found there.
        if (m_20197_().isEmpty()
                || !(m_9236_().m_7702_(root) instanceof MealTableEntity)
                && !(yurt && m_9236_().m_7702_(root) instanceof YurtBlockEntity
                && YurtFeastEntity.find(m_9236_(), root) != null)) {
            m_20153_();
            m_146870_();
        }
    }

    @Override public Vec3 m_7688_(LivingEntity rider) {
        Vec3 base = MealLayout.outside(root, bedIndex);
        YurtFeastEntity table = yurt ? YurtFeastEntity.find(m_9236_(), root) : null;
        if (table != null) {
            // Bed 0 gives side -3.15 and forward 0.25, bed 1 gives 3.15 and 0.25, and bed 2 gives
            // 0 and 3.15.
            double side = bedIndex == 0 ? -3.15 : bedIndex == 1 ? 3.15 : 0.0;
            double forward = bedIndex == 2 ? 3.15 : 0.25;
            base = table.world(side, 0.1875, forward);
        }
        // Search growing rings around the base point for a standable, collision-free spot
        for (double radius : new double[]{0.0, 0.5, 1.0}) {
            // Eight directions 45 degrees apart; at radius 0 all eight give the base point itself.
            for (int step = 0; step < 8; step++) {
                Vec3 pos = base.m_82520_(Math.cos(step * Math.PI / 4.0) * radius, 0.0,
                        Math.sin(step * Math.PI / 4.0) * radius);
                BlockPos low = BlockPos.m_274446_(pos);
                // Needs a sturdy upward face below the spot and no collision for the rider's box
                // moved to the spot.
                if (m_9236_().m_8055_(low.m_7495_()).m_60783_(m_9236_(), low.m_7495_(), Direction.UP)
                        && m_9236_().m_45756_(rider, rider.m_20191_()
                        .m_82383_(pos.m_82546_(rider.m_20182_())))) return pos;
            }
        }
        // Falls back to the seat's own x and z, 0.45 above the root's y.
        return new Vec3(m_20185_(), root.m_123342_() + 0.45, m_20189_());
    }
}
