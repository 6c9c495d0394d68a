/*
 * Defines an entity that carries two optional UUIDs and saves them to NBT under the keys Girl and
 * Owner. Its damage handler returns false and player interaction returns PASS. On the server, each
 * tick runs the base tick and then the removal call, so a copy lasts at most one server tick after
 * it spawns or loads.
 */
package kz.evnovo.kiiz;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class QuestNecklaceEntity extends Entity {
    /**
     * Either field may be null. A null field is left out of the saved tag rather than written.
     */
    UUID girl;
    UUID owner;

    public QuestNecklaceEntity(EntityType<? extends QuestNecklaceEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs only when the level is not client-side. A saved copy is therefore removed again on
        // its first tick after loading.
        if (!m_9236_().f_46443_) {
            m_146870_();
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A key missing from the tag leaves the field unchanged, which is null for a fresh entity.
        if (tag.m_128403_("Girl")) {
            girl = tag.m_128342_("Girl");
        }
        if (tag.m_128403_("Owner")) {
            owner = tag.m_128342_("Owner");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (girl != null) {
            tag.m_128362_("Girl", girl);
        }
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
    }
}
