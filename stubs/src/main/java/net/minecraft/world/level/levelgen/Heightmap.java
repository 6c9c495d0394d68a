// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap: which blocks count for a column's height.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
	public static enum Types {
		WORLD_SURFACE_WG(s -> !s.m_60795_()),
		WORLD_SURFACE(s -> !s.m_60795_()),
		OCEAN_FLOOR_WG(Heightmap::blocks),
		OCEAN_FLOOR(Heightmap::blocks),
		MOTION_BLOCKING(s -> blocks(s) || !s.m_60819_().m_76178_()),
		MOTION_BLOCKING_NO_LEAVES(s -> (blocks(s) || !s.m_60819_().m_76178_()));

		private final Predicate<BlockState> opaque;

		Types(Predicate<BlockState> opaque) { this.opaque = opaque; }

		public Predicate<BlockState> m_64299_() { return opaque; }
	}

	// Vanilla blocksMotion is isSolid (m_280296_) minus cobweb/bamboo sapling; leaves are not told apart.
	static boolean blocks(BlockState s) { return !s.m_60795_() && s.m_280296_(); }
}
