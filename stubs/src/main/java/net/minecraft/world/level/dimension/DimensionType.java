// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType: fixed properties of a dimension.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_63858_, double f_63859_, boolean hasSkyLight, int minY, int height) {
	public static final DimensionType OVERWORLD = new DimensionType(true, 1.0, true, -64, 384);
}
