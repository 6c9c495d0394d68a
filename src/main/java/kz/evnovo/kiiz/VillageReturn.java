package kz.evnovo.kiiz;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

/**
 * Brings a companion who is returning home back to her village once she is at
 * least 32 blocks from it: a chunk ticket loads the ground around her home and
 * she is placed at the first safe spot in front of it.
 */
final class VillageReturn {

    /** Keeps the chunks around the home loaded for the teleport. */
    static final TicketType<UUID> TICKET = TicketType.m_9465_(
            "azacraft_village_return", UUID::compareTo, 100);

    /**
     * Runs on the server only, once a second, and never while she follows, rides or has no home.
     */
    static void tick(PreviewGirlEntity girl) {
        if (!girl.returningHome || girl.villageHome == null || girl.isFollowing()
                || girl.m_20159_() || girl.f_19797_ % 20 != 0)
            return;
        if (!(girl.m_9236_() instanceof ServerLevel level))
            return;
        // Squared distance, so 1024 means 32 blocks; closer than that the routine walks her home.
        if (girl.m_20183_().m_123331_(girl.villageHome) < 1024D)
            return;
        // Two chunk radius around the home
        level.m_7726_().m_8387_(TICKET, new ChunkPos(girl.villageHome), 2, girl.m_20148_());
        // Tries spots six blocks north of the home, outward from the middle, and gives up until
        // the next second if none fits.
        for (int dx : new int[]{0, 1, -1, 2, -2}) {
            BlockPos pos = girl.villageHome.m_7918_(dx, 0, -6);
            if (!GirlQuestSpawner.safeFeet(level, pos))
                continue;
            Vec3 place = Vec3.m_82539_(pos);
            if (level.m_45756_(girl, girl.m_6972_(girl.m_20089_())
                        .m_20384_(place.f_82479_, place.f_82480_, place.f_82481_))
                    && (!(girl.m_21573_() instanceof GirlNavigation nav) || !nav.blocked(place))) {
                girl.m_21573_().m_26573_();
                girl.m_6021_(place.f_82479_, place.f_82480_, place.f_82481_);
                girl.m_20256_(Vec3.f_82478_);
                // Clears fall distance so the teleport does not count as a fall.
                girl.f_19789_ = 0F;
                // returningHome stays set: the village routine walks her the rest of the way
                return;
            }
        }
    }
}
