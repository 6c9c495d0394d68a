package kz.evnovo.kiiz;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The village structure: placed on dry, flat ground above sea level, at least
 * 300 blocks from the world spawn.
 */
public final class VillageStructure extends Structure {

    public static final Codec<VillageStructure> f_226554_ = m_226607_(VillageStructure::new);

    public VillageStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    public StructureType<?> m_213658_() {
        return VillageRegistry.TYPE.get();
    }

    /** Flat enough and above sea level to be worth building on. */
    static boolean suitable(int[] heights, int sea) {
        // The empty case gives 0 for both bounds; the callers always pass a filled array.
        int lowest = Arrays.stream(heights).min().orElse(0);
        int highest = Arrays.stream(heights).max().orElse(0);
        return lowest > sea && highest - lowest <= 5;
    }

    @Override
    protected Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        int x = context.f_226628_().m_151390_();
        int z = context.f_226628_().m_151393_();
        // Never within 300 blocks of the world spawn; the game hands in the chunk, so the spawn
        // comes from the running server's overworld.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        BlockPos origin = context.f_226629_() instanceof WorldGenLevel gen
                ? gen.m_6018_().m_220360_()
                : server != null ? server.m_129783_().m_220360_() : BlockPos.f_121853_;
        // 90000 is 300 squared; longs keep the squares from overflowing at large coordinates.
        if ((long) (x - origin.m_123341_()) * (x - origin.m_123341_())
                + (long) (z - origin.m_123343_()) * (z - origin.m_123343_()) < 90000L)
            return Optional.empty();
        // 11 X samples (-25..25 by 5) times 9 Z samples (-24..24 by 6) gives 99, filling the array
        // exactly.
        int[] heights = new int[99];
        int index = 0;
        for (int dx = -25; dx <= 25; dx += 5) {
            for (int dz = -24; dz <= 24; dz += 6) {
                int top = context.f_226622_().m_223221_(x + dx, z + dz,
                        Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_());
                heights[index++] = top;
                // Every sample must be on dry ground
                if (!context.f_226622_().m_214184_(x + dx, z + dz, context.f_226629_(), context.f_226624_())
                        .m_183556_(top - 1).m_60819_().m_76178_())
                    return Optional.empty();
            }
        }
        if (!suitable(heights, context.f_226622_().m_6337_()))
            return Optional.empty();
        // Sorting gives the median sample as the floor height, so one outlier does not set it.
        Arrays.sort(heights);
        int y = heights[heights.length / 2];
        // Headroom the village needs below the build height
        final int headroom = 12;
        if (y + headroom >= context.f_226629_().m_151558_())
            return Optional.empty();
        BlockPos pos = new BlockPos(x, y, z);
        return Optional.of(new GenerationStub(pos, builder -> builder.m_142679_(new VillagePiece(pos))));
    }
}
