// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: a damage type plus direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
	private final ResourceKey<DamageType> type;
	private final Entity direct, causing;
	private final Vec3 position;

	public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing, Vec3 position) {
		this.type = type;
		this.direct = direct;
		this.causing = causing;
		this.position = position;
	}

	public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing) {
		this(type, direct, causing, null);
	}

	public DamageSource(ResourceKey<DamageType> type) {
		this(type, null, null, null);
	}

	public Entity m_7640_() {
		return direct;
	}

	public Entity m_7639_() {
		return causing;
	}

	public boolean m_276093_(ResourceKey<DamageType> key) {
		return type == key;
	}

	public boolean m_269533_(TagKey<DamageType> tag) {
		return tag.contains(type.m_135782_());
	}

	public ResourceKey<DamageType> typeKey() {
		return type;
	}

	/**
	 * Returns the key path; vanilla returns the type's msgId, which can differ, such as player for
	 * player_attack.
	 */
	public String m_19385_() {
		return type.m_135782_().m_135815_();
	}

	/**
	 * Plain literal text here; vanilla builds a translatable death.attack message.
	 */
	public Component m_6157_(LivingEntity killed) {
		String who = killed.m_5446_().getString();
		Entity by = causing != null ? causing : direct;
		return Component.m_237113_(by == null ? who + " died (" + m_19385_() + ")" : who + " was killed by " + by.m_5446_().getString());
	}

	public String toString() {
		return "DamageSource (" + m_19385_() + ")";
	}
}
