// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile: an entity with an owner that can be shot.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
	private UUID ownerUUID;
	private Entity cachedOwner;

	protected Projectile(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
	}

	public void m_5602_(Entity owner) {
		cachedOwner = owner;
		ownerUUID = owner == null ? null : owner.m_20148_();
	}

	public Entity m_19749_() {
		if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
		if (ownerUUID != null && m_9236_() instanceof ServerLevel server) cachedOwner = server.m_8791_(ownerUUID);
		// On a client level a removed cached owner is still returned here, where Minecraft returns
		// null.
		return cachedOwner;
	}

	protected boolean m_5603_(Entity target) {
		if (!target.m_6084_() || target.m_5833_() || !target.m_6087_()) return false;
		Entity owner = m_19749_();
		return owner == null || !owner.m_20365_(target);
	}

	protected void m_7380_(CompoundTag tag) {
		if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
	}

	protected void m_7378_(CompoundTag tag) {
		if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
	}
}
