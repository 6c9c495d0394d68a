// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute: a named numeric entity attribute.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
	private final double defaultValue;
	private final String descriptionId;
	private boolean syncable;

	protected Attribute(String descriptionId, double defaultValue) {
		this.descriptionId = descriptionId;
		this.defaultValue = defaultValue;
	}

	public double m_22082_() {
		return defaultValue;
	}

	public Attribute m_22084_(boolean s) {
		syncable = s;
		return this;
	}

	public double m_6740_(double value) {
		return value;
	}

	public String toString() {
		return descriptionId;
	}
}
