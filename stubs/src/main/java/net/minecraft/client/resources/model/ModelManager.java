// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelManager: one placeholder model per location.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ModelManager {
	private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
	private final BakedModel missing = () -> new ResourceLocation("minecraft", "builtin/missing");

	/**
	 * Unknown locations get placeholders here, whereas the game returns its missing model.
	 */
	public BakedModel m_119422_(ModelResourceLocation location) {
		return models.computeIfAbsent(location, l -> () -> l);
	}

	public BakedModel m_119409_() {
		return missing;
	}
}
