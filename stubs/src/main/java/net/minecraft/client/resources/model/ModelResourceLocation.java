// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelResourceLocation: a model id with a variant.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
	private final String variant;

	public ModelResourceLocation(String namespace, String path, String variant) {
		super(namespace, path);
		// Keeps the variant's case, unlike the game, which lowercases it.
		this.variant = variant;
	}

	public ModelResourceLocation(ResourceLocation location, String variant) {
		this(location.m_135827_(), location.m_135815_(), variant);
	}

	public boolean equals(Object o) {
		return o instanceof ModelResourceLocation m && super.equals(o) && m.variant.equals(variant);
	}

	public int hashCode() {
		return 31 * super.hashCode() + variant.hashCode();
	}

	public String toString() {
		return super.toString() + "#" + variant;
	}
}
