/*
 * Runs a village's centre on the server side. Every 20 ticks, provided every yurt is still
 * standing, it registers the village. It also places a farm well, moves the monument every 1200
 * ticks, spawns a girl, a trader and six sheep once each, and opens or closes the yurt doors.
 * Spawn progress is saved in NBT flags and a bit mask. Each resident gets a UUID built from the
 * level, the position and the role. A resident already in the world is then found by that id and
 * not spawned twice.
 */
package kz.evnovo.kiiz;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Spawns village residents with stable identities and drives the yurt doors. */
public final class VillageBlockEntity extends BlockEntity {
    private boolean girlSpawned;
    private boolean traderSpawned;
    /** Six sheep: four adults, two lambs. */
    private int sheepMask;
    private boolean farmWell;

    public VillageBlockEntity(BlockPos pos, BlockState state) {
        super(VillageRegistry.BE.get(), pos, state);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The render box is widened 8 blocks horizontally and 10 vertically, so the renderer stays
        // drawn around the whole village.
        return new AABB(this.f_58858_).m_82377_(8, 10, 8);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        girlSpawned = tag.m_128471_("GirlSpawned");
        traderSpawned = tag.m_128471_("TraderSpawned");
        sheepMask = tag.m_128451_("SheepMask");
        farmWell = tag.m_128471_("FarmWell");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("GirlSpawned", girlSpawned);
        tag.m_128379_("TraderSpawned", traderSpawned);
        tag.m_128405_("SheepMask", sheepMask);
        // Written only when true; a missing key reads back as false.
        if (farmWell) tag.m_128379_("FarmWell", true);
    }

    /** Stable resident identity per world seed, village position and role. */
    UUID id(ServerLevel level, String role) {
        // A name-based UUID, so the same inputs give the same id after reloads.
        return UUID.nameUUIDFromBytes((level.m_7328_() + ":" + this.f_58858_.m_121878_() + ":" + role)
            .getBytes(StandardCharsets.UTF_8));
    }

    public static void tick(Level level, BlockPos heartPos, BlockState state, VillageBlockEntity block) {
        // Runs on the server only, once every 20 ticks.
        if (!(level instanceof ServerLevel server) || server.m_46467_() % 20L != 0) return;
        BlockPos center = heartPos.m_7494_();
        // If any yurt is missing or its chunk is unloaded, the whole tick stops, including
        // spawning and doors.
        for (int[] home : VillagePiece.HOMES) {
            if (!server.m_46805_(center.m_7918_(home[0], 0, home[1]))
                || !server.m_8055_(center.m_7918_(home[0], 0, home[1])).m_60713_(KiizUi.YURT.get()))
                return;
        }
        // The registered point lies 25 blocks toward negative z from the centre.
        VillageIndex.get(server).add(center.m_7918_(0, 0, -25));
        // Tried every 200 ticks until it succeeds; install also returns true when a well is
        // already there.
        if (!block.farmWell && server.m_46467_() % 200L == 0L
            && VillageFarmWell.install(server, center)) {
            block.farmWell = true;
            block.m_6596_();
        }
        // Сдвиг памятника — раз в минуту
        if (server.m_46467_() % 1200L == 0L) {
            VillageMonumentMove.move(server, center);
        }
        if (!block.girlSpawned) {
            UUID placeId = block.id(server, "girl");
            PreviewGirlEntity girl = PreviewGirlRegistry.TYPE.get().m_20615_(server);
            // An entity already carrying this UUID counts as spawned.
            if (server.m_8791_(placeId) != null) block.girlSpawned = true;
            else if (girl != null) {
                girl.m_20084_(placeId);
                girl.villageHome = center.m_7918_(-12, 0, -2);
                girl.villageCenter = center;
                girl.m_7678_(center.m_123341_() - 12 + 0.5,
                    center.m_123342_(), center.m_123343_() - 8 + 0.5, 0, 0);
                if (server.m_7967_(girl)) block.girlSpawned = true;
            }
            // Marked changed on each attempt; a failed spawn is retried on the next run.
            block.m_6596_();
        }
        if (!block.traderSpawned) {
            UUID placeId = block.id(server, "trader");
            SteppeTraderEntity trader = SteppeTraderRegistry.TYPE.get().m_20615_(server);
            if (server.m_8791_(placeId) != null) block.traderSpawned = true;
            else if (trader != null) {
                trader.m_20084_(placeId);
                trader.villageHome = center.m_7918_(12, 0, -2);
                trader.villageCenter = center;
                trader.m_7678_(center.m_123341_() + 12 + 0.5,
                    center.m_123342_(), center.m_123343_() - 8 + 0.5, 0, 0);
                if (server.m_7967_(trader)) block.traderSpawned = true;
            }
            block.m_6596_();
        }
        // Шесть овец появляются на южном пастбище
        for (int index = 0; index < 6; index++) {
            // Skips sheep already done, and all sheep while the pasture chunk is unloaded.
            if ((block.sheepMask & (1 << index)) != 0
                || !server.m_46805_(center.m_7918_(-17, 0, 16))) continue;
            UUID placeId = block.id(server, "sheep" + index);
            Sheep sheep = EntityType.f_20520_.m_20615_(server);
            if (server.m_8791_(placeId) != null) block.sheepMask |= 1 << index;
            else if (sheep != null) {
                sheep.m_20084_(placeId);
                sheep.m_21530_();
                // Indices 0 and 1 get age -24000, the two lambs; the rest are adults.
                sheep.m_146762_(index < 2 ? -24000 : 0);
                // A 3×2 grid with x offsets -21, -18 and -15 and z offsets +13 and +17; for
                // example index 4 is at x -18, z +17.
                sheep.m_7678_(center.m_123341_() - 21 + index % 3 * 3 + 0.5,
                    center.m_123342_(), center.m_123343_() + 13 + index / 3 * 4 + 0.5, 0, 0);
                if (server.m_7967_(sheep)) block.sheepMask |= 1 << index;
            }
            block.m_6596_();
        }
        // Двери юрт открыты, когда рядом есть хоть кто-то бодрствующий, иначе закрываются.
        for (int[] home : VillagePiece.HOMES) {
            // Each door is 4 blocks toward negative z from its home.
            BlockPos door = center.m_7918_(home[0], 0, home[1] - 4);
            BlockState doorState = server.m_8055_(door);
            if (doorState.m_60734_() instanceof DoorBlock doorBlock) {
                // Anyone alive and not sleeping counts as awake, except the girl while she is
                // resting.
                boolean awakeNearby = !server.m_6443_(LivingEntity.class,
                    new AABB(door).m_82377_(1.8, 1, 2),
                    entity -> entity.m_6084_() && !entity.m_5803_()
                        && (!(entity instanceof PreviewGirlEntity girl) || !girl.isResting())
                ).isEmpty();
                // The door is changed only when its state differs, which avoids a redundant update
                // every run.
                if (doorState.m_61143_(DoorBlock.f_52727_) != awakeNearby) {
                    doorBlock.m_153165_(null, server, doorState, door, awakeNearby);
                }
            }
        }
    }
}
