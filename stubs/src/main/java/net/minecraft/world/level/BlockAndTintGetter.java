// Stand-in for Minecraft's net.minecraft.world.level.BlockAndTintGetter: light reads.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
	int m_45517_(LightLayer layer, BlockPos pos);

	default boolean m_45527_(BlockPos pos) { return m_45517_(LightLayer.SKY, pos) >= 15; }
}
