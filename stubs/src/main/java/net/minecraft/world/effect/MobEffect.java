// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: a status effect kind (ticking hooks, attribute modifiers).
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
	private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();
	private final MobEffectCategory category;
	private final int color;
	private String descriptionId;

	protected MobEffect(MobEffectCategory category, int color) {
		this.category = category;
		this.color = color;
	}

	/**
	 * Only regeneration, instant health and poison act here; in Minecraft wither, hunger and
	 * others act too, and instant health harms undead instead of healing.
	 */
	public void m_6742_(LivingEntity entity, int amplifier) {
		if (this == MobEffects.f_19605_ && entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
		else if (this == MobEffects.f_19601_) entity.m_5634_(4 << amplifier);
		else if (this == MobEffects.f_19614_ && entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
	}

	public boolean m_6584_(int duration, int amplifier) {
		if (this == MobEffects.f_19605_) return duration % Math.max(1, 50 >> amplifier) == 0;
		if (this == MobEffects.f_19614_) return duration % Math.max(1, 25 >> amplifier) == 0;
		return false;
	}

	public String m_19481_() {
		if (descriptionId == null) descriptionId = "effect." + MobEffects.idOf(this).replace(":", ".");
		return descriptionId;
	}

	public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation op) {
		modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), uuid, amount, op));
		return this;
	}
}
