/*
 * An arrow that passes through any entity its AzamatEntity owner protects, and otherwise uses the
 * normal arrow hit check.
 */
package kz.evnovo.kiiz;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public final class AzamatArrow extends Arrow {
    public AzamatArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        if (m_19749_() instanceof AzamatEntity azamat && azamat.protects(entity)) return false;
        return super.m_5603_(entity);
    }
}
