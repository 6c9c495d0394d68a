// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DoorHingeSide: enum of property values.
package net.minecraft.world.level.block.state.properties;

public enum DoorHingeSide {
	LEFT, RIGHT
}
