// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlas: sprites made on demand, full 0..1 UVs.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
	public static final ResourceLocation f_118259_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
	private final ResourceLocation location;
	private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

	public TextureAtlas(ResourceLocation location) {
		this.location = location;
	}

	/**
	 * Unknown names get new sprites here, whereas the game returns its missing sprite.
	 */
	public TextureAtlasSprite m_118316_(ResourceLocation name) {
		return sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(location, n));
	}
}
