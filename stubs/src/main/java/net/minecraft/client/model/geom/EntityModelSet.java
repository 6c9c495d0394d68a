// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet: baked vanilla layers (none are needed).
package net.minecraft.client.model.geom;

/**
 * Holds no layers, unlike Minecraft's.
 */
public class EntityModelSet {
}
