// Stand-in for Minecraft's net.minecraft.world.level.block.SimpleWaterloggedBlock: marker for blocks that hold water.
package net.minecraft.world.level.block;

/**
 * Empty here; vanilla's interface adds water pickup and placement defaults.
 */
public interface SimpleWaterloggedBlock {
}
