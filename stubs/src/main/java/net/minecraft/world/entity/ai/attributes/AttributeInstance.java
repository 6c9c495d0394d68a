// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance: base value plus modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public class AttributeInstance {
	private final Attribute attribute;
	private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
	private final Set<UUID> permanent = new java.util.HashSet<>();
	private double base;

	public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
		this.attribute = attribute;
		this.base = attribute.m_22082_();
	}

	public Attribute m_22099_() {
		return attribute;
	}

	public double m_22115_() {
		return base;
	}

	public void m_22100_(double value) {
		base = value;
	}

	public Collection<AttributeModifier> m_22122_() {
		return modifiers.values();
	}

	public AttributeModifier m_22111_(UUID id) {
		return modifiers.get(id);
	}

	public boolean m_22109_(AttributeModifier m) {
		return modifiers.containsKey(m.m_22209_());
	}

	public void m_22118_(AttributeModifier m) {
		if (modifiers.containsKey(m.m_22209_())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		modifiers.put(m.m_22209_(), m);
	}

	public void m_22125_(AttributeModifier m) {
		m_22118_(m);
		permanent.add(m.m_22209_());
	}

	public void m_22130_(AttributeModifier m) {
		m_22120_(m.m_22209_());
	}

	public void m_22120_(UUID id) {
		modifiers.remove(id);
		permanent.remove(id);
	}

	public void m_22132_() {
		modifiers.clear();
		permanent.clear();
	}

	public double m_22135_() {
		double v = base;
		for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) v += m.m_22218_();
		double r = v;
		for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.m_22218_();
		for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1.0 + m.m_22218_();
		return attribute.m_6740_(r);
	}

	public void m_22102_(AttributeInstance other) {
		base = other.base;
		modifiers.clear();
		modifiers.putAll(other.modifiers);
	}
}
