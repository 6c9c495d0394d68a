// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DoubleBlockHalf: enum of property values.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
	UPPER, LOWER
}
