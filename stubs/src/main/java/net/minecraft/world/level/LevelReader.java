// Stand-in for Minecraft's net.minecraft.world.level.LevelReader: read access to a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter, CollisionGetter {
	int m_6924_(Heightmap.Types type, int x, int z);

	boolean m_7232_(int chunkX, int chunkZ);

	DimensionType m_6042_();

	boolean m_5776_();

	int m_7445_();

	FeatureFlagSet m_246046_();

	default boolean m_46805_(BlockPos pos) { return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
}
