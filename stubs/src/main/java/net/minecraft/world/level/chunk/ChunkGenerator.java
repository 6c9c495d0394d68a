// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator: a flat generator of block layers.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
	private final int minY;
	private final BlockState[] layers;
	private int seaLevel;

	// layers.get(0) sits at minY; every column of the world is the same.
	public ChunkGenerator(int minY, List<BlockState> layers) {
		this.minY = minY;
		this.layers = layers.toArray(new BlockState[0]);
		this.seaLevel = minY + 1;
	}

	// Dirt from -64 up to 62 and grass at 63: the surface (first free block) is y 64.
	public static ChunkGenerator standinFlat() {
		List<BlockState> l = new ArrayList<>();
		for (int y = -64; y < 63; y++) l.add(Blocks.f_50493_.m_49966_());
		l.add(Blocks.f_50440_.m_49966_());
		return new ChunkGenerator(-64, l);
	}

	public BlockState standinBlockAt(int y) {
		int i = y - minY;
		return i >= 0 && i < layers.length ? layers[i] : null;
	}

	public int m_223221_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
		for (int i = layers.length - 1; i >= 0; i--) if (type.m_64299_().test(layers[i])) return minY + i + 1;
		return level.m_141937_();
	}

	public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
		BlockState[] col = new BlockState[level.m_141928_()];
		for (int i = 0; i < col.length; i++) {
			BlockState s = standinBlockAt(level.m_141937_() + i);
			col[i] = s == null ? Blocks.f_50016_.m_49966_() : s;
		}
		return new NoiseColumn(level.m_141937_(), col);
	}

	public int m_6337_() { return seaLevel; }

	public void standinSetSeaLevel(int y) { seaLevel = y; }

	public int m_142062_() { return minY; }
}
