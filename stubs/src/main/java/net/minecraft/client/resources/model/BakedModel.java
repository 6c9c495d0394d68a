// Stand-in for Minecraft's net.minecraft.client.resources.model.BakedModel: a baked model, identified by its location.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public interface BakedModel {
	ResourceLocation location();
}
