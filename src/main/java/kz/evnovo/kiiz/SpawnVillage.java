/*
 * Places one custom village near world spawn when a new world is first started. At spawn-position
 * creation, initialSpawn arms a saved one-shot flag. Once the server is up, started consumes that
 * flag and walks the points from candidates in ring order, taking the first one terrain accepts.
 * place then writes the piece into every chunk it overlaps. terrain, approachSafe, naturalGround
 * and harmlessPlant only read generator and world state, so only place writes blocks; the chosen
 * center is stored back in SpawnVillageState.
 */
package kz.evnovo.kiiz;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "kiizui")
public final class SpawnVillage {
    /**
     * Key of the SpawnVillageState entry; initialSpawn and started must use the same value, or the
     * armed flag is never found.
     */
    static final String KEY = "azacraft_initial_village";
    private static final Logger LOG = LogUtils.getLogger();

    /**
     * LOWEST priority makes this run after subscribers at higher priorities have handled the
     * event. It only arms the flag and places nothing, since placement waits for started. If the
     * ServerLevel test or any of the three odd-named conditions fails, it returns without creating
     * state.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void initialSpawn(LevelEvent.CreateSpawnPosition event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || level.m_46472_() != Level.f_46428_
                || event.getSettings().m_6535_()
                || !level.m_7654_().m_129910_().m_246337_().m_247749_()) return;
        level.m_8895_().m_164861_(SpawnVillageState::load, SpawnVillageState::new, KEY).arm();
    }

    @SubscribeEvent
    public static void started(ServerStartedEvent event) {
        ServerLevel level = event.getServer().m_129783_();
        // m_164858_ gets only the loader and no constructor, and the null check covers a world
        // where initialSpawn never armed any state.
        SpawnVillageState state = level.m_8895_().m_164858_(SpawnVillageState::load, KEY);
        // consume clears the flag at once, so the site search runs at most once per arming, even
        // when it finds nothing.
        if (state == null || !state.consume()) return;
        // m_78151_ runs right after consume, before any block changes, and again after placed
        // records the center; with the catch below, an attempt that throws midway is not repeated
        // on a later start.
        level.m_8895_().m_78151_();
        try {
            BlockPos spawn = level.m_220360_();
            // Candidates are tried in order and the first site terrain accepts wins, so nearer
            // rings are preferred.
            for (BlockPos candidate : candidates(spawn)) {
                BlockPos center = terrain(level, candidate, spawn);
                if (center == null) continue;
                place(level, center);
                state.placed(center);
                level.m_8895_().m_78151_();
                // The logged gate subtracts the 22 that candidates added to z, giving back the
                // point on the search ring.
                LOG.info("AzaCraft initial village: gate {}, world spawn {}",
                        center.m_7918_(0, 0, -22), spawn);
                return;
            }
            LOG.warn("AzaCraft: no safe initial village site within the bounded search; natural villages remain enabled.");
        } catch (RuntimeException e) {
            LOG.error("AzaCraft initial village placement stopped; existing terrain will not be retried", e);
        }
    }

    /**
     * Yields at most 33 rings × 32 spokes = 1056 points, with radius running from 30 to 286 in
     * steps of 8.
     */
    static List<BlockPos> candidates(BlockPos spawn) {
        List<BlockPos> sites = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        for (int radius = 30; radius <= 286; radius += 8) {
            for (int index = 0; index < 32; ++index) {
                // Spokes run 0, 1, -1, 2, -2 … 15, -15, 16, so each ring starts along +z and fans
                // out both ways; 16 gives angle π, so the 32 directions sit 11.25° apart with no
                // repeat.
                int spoke = index == 0 ? 0 : ((index + 1) / 2) * (index % 2 == 1 ? 1 : -1);
                double angle = Math.PI * spoke / 16.0;
                // Example: radius 30 and spoke 0 give offsets (0, 0, 30 + 22 = 52) from spawn.
                BlockPos gate = spawn.m_7918_(
                        (int)Math.round(Math.sin(angle) * radius), 0,
                        (int)Math.round(Math.cos(angle) * radius) + 22);
                // On small rings, rounding can land two spokes on the same block; the m_121878_
                // long key drops those repeats, and points whose footprint touches the spawn
                // square are skipped.
                if (outsideSpawn(gate, spawn) && seen.add(gate.m_121878_())) sites.add(gate);
            }
        }
        return sites;
    }

    /**
     * True when the footprint, x from -25 to +25 and z from -26 to +28 around the gate, lies
     * wholly to one side of the square that reaches 12 each way from spawn. Example: east 0, south
     * 52 gives 52 - 26 = 26 > 12, so the point is outside.
     */
    static boolean outsideSpawn(BlockPos gate, BlockPos spawn) {
        int east = gate.m_123341_() - spawn.m_123341_();
        int south = gate.m_123343_() - spawn.m_123343_();
        return east + 25 < -12 || east - 25 > 12
                || south + 28 < -12 || south - 26 > 12;
    }

    /**
     * Returns the center or null, running the cheapest checks first: world border, 25 generator
     * samples, the 2805 live columns, overlap with existing content, the full volume, and last the
     * walk from spawn.
     */
    private static BlockPos terrain(ServerLevel level, BlockPos gate, BlockPos spawn) {
        int x = gate.m_123341_(), z = gate.m_123343_();
        // Both opposite footprint corners must pass m_61937_ on m_6857_.
        if (!level.m_6857_().m_61937_(gate.m_7918_(-25, 0, -26))
                || !level.m_6857_().m_61937_(gate.m_7918_(25, 0, 28))) return null;
        ChunkGenerator generator = level.m_7726_().m_8481_();
        RandomState environment = level.m_7726_().m_214994_();
        int lowest = Integer.MAX_VALUE, highest = Integer.MIN_VALUE;
        // Samples corners, edges and middle of the footprint from the generator, so steep or
        // extreme sites are rejected before the live heightmap is read.
        for (int dx : new int[] {0, -25, 25, -12, 12})
            for (int dz : new int[] {0, -26, 28, -13, 14}) {
                int height = generator.m_223221_(x + dx, z + dz, Heightmap.Types.WORLD_SURFACE_WG, level, environment);
                lowest = Math.min(lowest, height);
                highest = Math.max(highest, height);
                // The spread is checked as samples arrive, so any pair more than 5 apart rejects
                // at once; heights within 12 of m_141937_ or within 13 of m_151558_ are rejected
                // too.
                if (highest - lowest > 5 || height <= level.m_141937_() + 12 || height + 13 >= level.m_151558_()) return null;
                BlockState below = generator.m_214184_(x + dx, z + dz, level, environment).m_183556_(height - 1);
                if (!naturalGround(below) || !below.m_60819_().m_76178_()) return null;
            }
        // One slot per column: 51 x values (-25..25) times 55 z values (-26..28) gives 2805.
        int[] heights = new int[2805];
        int index = 0;
        int liveLowest = Integer.MAX_VALUE, liveHighest = Integer.MIN_VALUE;
        for (int dx = -25; dx <= 25; ++dx)
            for (int dz = -26; dz <= 28; ++dz) {
                int height = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + dx, z + dz);
                heights[index++] = height;
                liveLowest = Math.min(liveLowest, height);
                liveHighest = Math.max(liveHighest, height);
                if (liveHighest - liveLowest > 5 || !naturalGround(level.m_8055_(new BlockPos(x + dx, height - 1, z + dz)))) return null;
            }
        Arrays.sort(heights);
        // After sorting, index 1402 holds the median height, and the 5-block spread bound keeps
        // every column at most 5 from it.
        BlockPos center = new BlockPos(x, heights[heights.length / 2], z);
        // Reject sites whose bounds touch existing block entities or structure starts.
        BoundingBox villageBox = new VillagePiece(center).m_73547_();
        // Shifting by 4 turns block coordinates into chunk coordinates and floors negatives, e.g.
        // -30 >> 4 = -2.
        for (int cx = villageBox.m_162395_() >> 4; cx <= villageBox.m_162399_() >> 4; ++cx)
            for (int cz = villageBox.m_162398_() >> 4; cz <= villageBox.m_162401_() >> 4; ++cz) {
                if (level.m_6325_(cx, cz).m_62954_().keySet().stream().anyMatch(villageBox::m_71051_)) return null;
                // Any start that passes m_73603_ and whose m_73601_ box passes m_71049_ against
                // the village box also rejects the site.
                if (level.m_215010_().m_220477_(new ChunkPos(cx, cz), structure -> true).stream()
                        .anyMatch(start -> start.m_73603_() && start.m_73601_().m_71049_(villageBox)))
                    return null;
            }
        // In each column, the block 12 below center height must pass m_60804_. The 18 blocks from
        // 5 below to 12 above must have no fluid and must not pass m_155947_. Blocks failing
        // m_60795_ reject from dy 10 up, and below that they must be natural ground or a listed
        // plant.
        for (int dx = -25; dx <= 25; ++dx)
            for (int dz = -26; dz <= 28; ++dz) {
                BlockPos support = center.m_7918_(dx, 0, dz);
                if (!level.m_8055_(support.m_6625_(12)).m_60804_(level, support.m_6625_(12))) return null;
                for (int dy = -5; dy <= 12; ++dy) {
                    BlockState state = level.m_8055_(support.m_6630_(dy));
                    if (!state.m_60819_().m_76178_() || state.m_155947_()) return null;
                    if (!state.m_60795_() && (dy >= 10 || !naturalGround(state) && !harmlessPlant(state))) return null;
                }
            }
        // approachSafe checks the straight walk from spawn to center offset by -25 on z; a failure
        // there rejects an otherwise good site.
        return approachSafe(level, spawn, center.m_7918_(0, 0, -25)) ? center : null;
    }

    private static boolean approachSafe(ServerLevel level, BlockPos start, BlockPos gate) {
        // About one sample every 2 blocks: a distance of 50 gives ceil(25.0) = 25 steps, and the
        // minimum of 1 still checks the end point when the distance is zero.
        int steps = Math.max(1, (int)Math.ceil(Math.hypot(gate.m_123341_() - start.m_123341_(), gate.m_123343_() - start.m_123343_()) / 2.0));
        int previous = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, start.m_123341_(), start.m_123343_());
        for (int step = 1; step <= steps; ++step) {
            int x = (int)Math.round(start.m_123341_() + (gate.m_123341_() - start.m_123341_()) * (double)step / steps);
            int z = (int)Math.round(start.m_123343_() + (gate.m_123343_() - start.m_123343_()) * (double)step / steps);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos path = new BlockPos(x, y, z);
            // A sample fails on a height change over 2 from the previous one, unnatural ground
            // beneath, fluid in the cell, or a non-empty m_60812_ shape in the cell or the one
            // above.
            if (Math.abs(y - previous) > 2
                    || !naturalGround(level.m_8055_(path.m_7495_()))
                    || !level.m_8055_(path).m_60819_().m_76178_()
                    || !level.m_8055_(path).m_60812_(level, path).m_83281_()
                    || !level.m_8055_(path.m_7494_()).m_60812_(level, path.m_7494_()).m_83281_()) return false;
            previous = y;
        }
        return true;
    }

    /**
     * Passes only when m_60819_().m_76178_() holds and the state matches one of four tags or four
     * listed blocks; the surface samples, the volume check and the walk all use it.
     */
    static boolean naturalGround(BlockState state) {
        return state.m_60819_().m_76178_()
                && (state.m_204336_(BlockTags.f_144274_) || state.m_204336_(BlockTags.f_13061_)
                || state.m_204336_(BlockTags.f_13029_) || state.m_204336_(BlockTags.f_198156_)
                || state.m_60713_(Blocks.f_49994_) || state.m_60713_(Blocks.f_50129_)
                || state.m_60713_(Blocks.f_50127_) || state.m_60713_(Blocks.f_50125_));
    }

    /**
     * Plants that terrain allows to stay below dy 10 inside the footprint.
     */
    private static boolean harmlessPlant(BlockState state) {
        return state.m_204336_(BlockTags.f_13041_) || state.m_60713_(Blocks.f_50034_)
                || state.m_60713_(Blocks.f_50359_) || state.m_60713_(Blocks.f_50035_)
                || state.m_60713_(Blocks.f_50360_) || state.m_60713_(Blocks.f_50036_);
    }

    static void place(ServerLevel level, BlockPos center) {
        Structure structure = level.m_9598_().m_175515_(Registries.f_256944_)
                .m_7745_(new ResourceLocation("kiizui", "kabanbay_village"));
        // Throws before any block is written when kiizui:kabanbay_village is missing from the
        // registry.
        if (structure == null) throw new IllegalStateException("Missing registered kabanbay_village structure");
        VillagePiece piece = new VillagePiece(center);
        ChunkPos pos = new ChunkPos(center);
        // The start, holding just this one piece, is attached only to the chunk containing center,
        // while every overlapped chunk gets a reference to it.
        StructureStart start = new StructureStart(structure, pos, 0, new PiecesContainer(List.of(piece)));
        BoundingBox box = piece.m_73547_();
        ChunkGenerator generator = level.m_7726_().m_8481_();
        for (int cx = box.m_162395_() >> 4; cx <= box.m_162399_() >> 4; ++cx)
            for (int cz = box.m_162398_() >> 4; cz <= box.m_162401_() >> 4; ++cz) {
                ChunkPos chunkPos = new ChunkPos(cx, cz);
                LevelChunk chunk = level.m_6325_(cx, cz);
                // The clip covers exactly this chunk's columns over the full height range, so each
                // call writes inside one chunk only.
                BoundingBox clip = new BoundingBox(cx * 16, level.m_141937_(), cz * 16,
                        cx * 16 + 15, level.m_151558_() - 1, cz * 16 + 15);
                // The seed, m_7328_ XOR the center's long key, is the same for every chunk, so
                // each chunk's share of the piece starts from the same random state.
                piece.m_213694_(level, level.m_215010_(), generator,
                        RandomSource.m_216335_(level.m_7328_() ^ center.m_121878_()), clip, chunkPos, center);
                chunk.m_213843_(structure, pos.m_45588_());
                chunk.m_8092_(true);
            }
        LevelChunk originChunk = level.m_6325_(pos.f_45578_, pos.f_45579_);
        originChunk.m_213792_(structure, start);
        originChunk.m_8092_(true);
        // Records piece.m_142171_() in this level's VillageIndex once every chunk has been
        // written.
        VillageIndex.get(level).add(piece.m_142171_());
    }
}
