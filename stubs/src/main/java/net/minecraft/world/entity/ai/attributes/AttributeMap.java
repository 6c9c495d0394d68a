// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap: an entity's live attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
	private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
	private final AttributeSupplier supplier;

	public AttributeMap(AttributeSupplier supplier) {
		this.supplier = supplier;
	}

	public AttributeInstance m_22146_(Attribute a) {
		return attributes.computeIfAbsent(a, x -> supplier == null ? null : supplier.m_22250_(i -> {
		}, x));
	}

	/**
	 * A missing attribute gives its default here; the game's map asks the supplier instead, which
	 * throws.
	 */
	public double m_22181_(Attribute a) {
		AttributeInstance i = m_22146_(a);
		return i != null ? i.m_22135_() : a.m_22082_();
	}
}
