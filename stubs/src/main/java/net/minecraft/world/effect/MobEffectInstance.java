// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance: an effect with duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
	private final MobEffect effect;
	private int duration, amplifier;
	private boolean ambient, visible, showIcon;

	public MobEffectInstance(MobEffect effect) {
		this(effect, 0, 0);
	}

	public MobEffectInstance(MobEffect effect, int duration) {
		this(effect, duration, 0);
	}

	public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
		this(effect, duration, amplifier, false, true);
	}

	public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
		this(effect, duration, amplifier, ambient, visible, visible);
	}

	public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.visible = visible;
		this.showIcon = showIcon;
	}

	public MobEffectInstance(MobEffectInstance other) {
		this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
	}

	public MobEffect m_19544_() {
		return effect;
	}

	public int m_19557_() {
		return duration;
	}

	public boolean m_267577_() {
		return duration == -1;
	}

	// Merges a newer instance of the same effect: stronger or longer wins.
	public boolean m_19558_(MobEffectInstance other) {
		// Unlike Minecraft, the instance being replaced is not kept as a hidden effect to resume
		// later.
		boolean changed = false;
		if (other.amplifier > amplifier) {
			amplifier = other.amplifier;
			duration = other.duration;
			changed = true;
		} else if (other.amplifier == amplifier && (other.m_267577_() || !m_267577_() && other.duration > duration)) {
			duration = other.duration;
			changed = true;
		}
		if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
			ambient = other.ambient;
			visible = other.visible;
			showIcon = other.showIcon;
			changed = true;
		}
		return changed;
	}

	// Ticks the effect on the entity; false when it has run out.
	public boolean m_19552_(LivingEntity entity, Runnable onUpdate) {
		// onUpdate is never run here; Minecraft runs it when a hidden effect takes over.
		if (m_267577_() || duration > 0) {
			// An infinite instance passes 0 here, so regeneration and poison act every tick;
			// Minecraft passes the entity's tick count.
			if (effect.m_6584_(m_267577_() ? 0 : duration, amplifier)) effect.m_6742_(entity, amplifier);
			if (!m_267577_()) duration--;
		}
		return m_267577_() || duration > 0;
	}

	public String m_19576_() {
		return effect.m_19481_();
	}

	public CompoundTag m_19555_(CompoundTag tag) {
		tag.m_128359_("forge:id", MobEffects.idOf(effect));
		tag.m_128344_("Amplifier", (byte) amplifier);
		tag.m_128405_("Duration", duration);
		tag.m_128379_("Ambient", ambient);
		tag.m_128379_("ShowParticles", visible);
		tag.m_128379_("ShowIcon", showIcon);
		return tag;
	}

	public static MobEffectInstance m_19560_(CompoundTag tag) {
		MobEffect e = MobEffects.byId(tag.m_128461_("forge:id"));
		if (e == null) return null;
		return new MobEffectInstance(e, tag.m_128451_("Duration"), tag.m_128445_("Amplifier"), tag.m_128471_("Ambient"),
				tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
	}

	public int compareTo(MobEffectInstance o) {
		return Integer.compare(o.duration, duration);
	}

	public String toString() {
		return m_19576_() + " x " + (amplifier + 1) + ", Duration: " + duration;
	}
}
