// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap: an entity's live attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.google.common.collect.Multimap;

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

	public boolean m_22171_(Attribute a) {
		return attributes.get(a) != null || supplier != null && supplier.m_22258_(a);
	}

	public boolean m_22173_(Attribute a, UUID id) {
		AttributeInstance i = attributes.get(a);
		return i != null ? i.m_22111_(id) != null : supplier != null && supplier.m_22258_(a) && m_22146_(a).m_22111_(id) != null;
	}

	public double m_22181_(Attribute a) {
		AttributeInstance i = m_22146_(a);
		return i != null ? i.m_22135_() : a.m_22082_();
	}

	public double m_22185_(Attribute a) {
		AttributeInstance i = m_22146_(a);
		return i != null ? i.m_22115_() : a.m_22082_();
	}

	public void m_22161_(Multimap<Attribute, AttributeModifier> mods) {
		mods.forEach((a, m) -> {
			AttributeInstance i = m_22146_(a);
			if (i != null) i.m_22120_(m.m_22209_());
		});
	}

	public void m_22178_(Multimap<Attribute, AttributeModifier> mods) {
		mods.forEach((a, m) -> {
			AttributeInstance i = m_22146_(a);
			if (i != null) {
				i.m_22120_(m.m_22209_());
				i.m_22118_(m);
			}
		});
	}

	public Collection<AttributeInstance> m_22170_() {
		return attributes.values();
	}
}
