// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator: a flat generator of block layers.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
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

	// A structure set with random_spread placement: one start chunk per spacing x spacing region.
	public record StandinSet(Structure structure, int spacing, int separation, int salt, Map<Long, StructureStart> starts) {
		public StandinSet(Structure structure, int spacing, int separation, int salt) { this(structure, spacing, separation, salt, new HashMap<>()); }

		boolean startAt(long seed, int cx, int cz) {
			int rx = Math.floorDiv(cx, spacing), rz = Math.floorDiv(cz, spacing);
			Random r = new Random(rx * 341873128712L + rz * 132897987541L + seed + salt);
			// Linear spread only: none of vanilla random_spread's triangular spread, frequency or
			// exclusion zone.
			return rx * spacing + r.nextInt(spacing - separation) == cx && rz * spacing + r.nextInt(spacing - separation) == cz;
		}
	}

	public final List<StandinSet> standinSets = new ArrayList<>();

	// Structure starts and pieces for a newly made chunk: every set's start within 8 chunks that reaches into it.
	public void standinGenerate(ServerLevel level, LevelChunk chunk) {
		ChunkPos pos = chunk.m_7697_();
		long seed = level.m_7328_();
		BoundingBox box = new BoundingBox(pos.m_45604_(), level.m_141937_(), pos.m_45605_(), pos.m_45608_(), level.m_151558_() - 1, pos.m_45609_());
		// Starts, references and pieces are all made in one pass per new chunk; vanilla splits
		// these into separate generation steps.
		for (StandinSet set : standinSets)
			for (int cx = pos.f_45578_ - 8; cx <= pos.f_45578_ + 8; cx++)
				for (int cz = pos.f_45579_ - 8; cz <= pos.f_45579_ + 8; cz++) {
					if (!set.startAt(seed, cx, cz)) continue;
					ChunkPos at = new ChunkPos(cx, cz);
					StructureStart start = set.starts().computeIfAbsent(at.m_45588_(), k -> set.structure()
							.m_226596_(new Structure.GenerationContext(this, level.m_7726_().m_214994_(), seed, at, level)));
					if (!start.m_73603_()) continue;
					if (at.equals(pos)) chunk.m_213792_(set.structure(), start);
					if (!start.m_73601_().m_71049_(box)) continue;
					// Pieces get a random seeded from the world seed XOR the start chunk key, not
					// vanilla's per-chunk decoration and feature seeds.
					start.m_226850_(level, level.m_215010_(), this, RandomSource.m_216335_(seed ^ at.m_45588_()), box, pos);
					chunk.m_213843_(set.structure(), at.m_45588_());
				}
	}
}
