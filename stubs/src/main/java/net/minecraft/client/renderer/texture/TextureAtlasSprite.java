// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite: a sprite spanning the whole atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
	private final ResourceLocation atlas;
	private final ResourceLocation name;
	/**
	 * These bounds are fixed to the whole atlas, whereas the game's sprite covers only its own
	 * region.
	 */
	private final float u0 = 0, u1 = 1, v0 = 0, v1 = 1;

	public TextureAtlasSprite(ResourceLocation atlas, ResourceLocation name) {
		this.atlas = atlas;
		this.name = name;
	}

	public ResourceLocation name() {
		return name;
	}

	public float m_118367_(double u) {
		return u0 + (u1 - u0) * (float) u / 16F;
	}

	public float m_118393_(double v) {
		return v0 + (v1 - v0) * (float) v / 16F;
	}
}
