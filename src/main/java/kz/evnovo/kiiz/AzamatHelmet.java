/*
 * Runs a server-side headlight for AzamatEntity. A synced boolean tells clients whether the helmet
 * is lit. Every 20 game ticks tick decides on or off from sky, block and nearby emitted light.
 * While lit, every 5 ticks it re-aims a headlight block into open air up to 3.5 blocks along the
 * gaze. Per-entity State sits in a weak map that usingLight reads to say whether a nearby lit
 * Azamat still claims a cell, and clear releases an entity's light.
 */
package kz.evnovo.kiiz;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class AzamatHelmet {
    /**
     * on and tick read this flag, which define registers with a default of false.
     */
    private static final EntityDataAccessor<Boolean> ON = key();

    private static EntityDataAccessor<Boolean> key() {
        // Initialize the entity class first so its own data ids are registered before this one.
        try {
            // Passing true runs AzamatEntity's static initialisers, since defineId hands out ids
            // per class in the order they are requested.
            Class.forName(AzamatEntity.class.getName(), true, AzamatEntity.class.getClassLoader());
        } catch (ClassNotFoundException impossible) {
            throw new IllegalStateException(impossible);
        }
        return SynchedEntityData.m_135353_(
                AzamatEntity.class,
                EntityDataSerializers.f_135035_);
    }

    /**
     * Weak keys let entries for entities that are no longer referenced be collected, and clear
     * removes entries explicitly when an entity dies.
     */
    private static final Map<AzamatEntity, State> STATES = new WeakHashMap<>();

    public static void define(AzamatEntity entity) {
        entity.m_20088_().m_135372_(ON, false);
    }

    public static boolean on(AzamatEntity entity) {
        return entity.m_20088_().m_135370_(ON);
    }

    public static void tick(AzamatEntity entity) {
        // Returns early on clients, so blocks are only placed on the server and clients only see
        // the synced flag.
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        if (!entity.m_6084_()) {
            clear(entity);
            return;
        }
        long now = level.m_46467_();
        // A new State has checkAt 0, so the first tick always runs the on/off decision.
        State state = STATES.computeIfAbsent(entity, key -> new State());
        if (now >= state.checkAt) {
            state.checkAt = now + 20L;
            // Samples the cell 0.28 above eye height, the same point the light ray starts from.
            BlockPos head = BlockPos.m_274446_(entity.m_146892_().m_82520_(0.0, 0.28, 0.0));
            int dimming = level.m_7445_();
            // Sky light minus current sky darkening, floored at 0. For example, sky 15 with
            // darkening 11 gives 4.
            int sky = Math.max(0, level.m_45517_(LightLayer.SKY, head) - dimming);
            boolean previous = on(entity);
            // The 11-cube nearby-light scan runs only while the helmet is already on and sky is
            // below 10; otherwise choose receives 0.
            int natural = previous && sky < 10
                    ? naturalLight(level, entity, head)
                    : 0;
            boolean next = HelmetLightLogic.choose(
                    previous,
                    sky,
                    level.m_45517_(LightLayer.BLOCK, head),
                    natural);
            if (next != previous) {
                entity.m_20088_().m_135381_(ON, next);
            }
            // Turning off releases the light immediately and skips the placement step below.
            if (!next) {
                dropLight(level, state);
                return;
            }
        }

        // Placement runs only on game ticks divisible by 5, so the light can lag a turning gaze by
        // up to four ticks.
        if (!on(entity) || now % 5L != 0L) return;

        Vec3 origin = entity.m_146892_().m_82520_(0.0, 0.28, 0.0);
        Vec3 look = entity.m_20252_(1.0F);
        Vec3 target = origin.m_82549_(look.m_82490_(3.5));
        BlockHitResult hit = level.m_45547_(new ClipContext(
                origin, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        // On a hit, the point is pulled 0.2 back along the ray so it lands in the open cell in
        // front of the surface. For example, a hit at z 10.0 while facing +z gives z 9.8.
        Vec3 point = hit.m_6662_() == HitResult.Type.MISS
                ? target
                : hit.m_82450_().m_82546_(target.m_82546_(origin).m_82541_().m_82490_(0.2));
        BlockPos pos = BlockPos.m_274446_(point);
        // If the aimed cell is blocked, falls back to the cell at the ray origin.
        if (!canLight(level, pos)) pos = BlockPos.m_274446_(origin);
        if (!canLight(level, pos)) {
            dropLight(level, state);
            return;
        }

        BlockState existing = level.m_8055_(pos);
        BlockPos old = state.light;
        // state.light moves to the new cell before old is released, so this entity no longer
        // matches old in usingLight.
        state.light = pos.m_7949_();
        if (!existing.m_60713_(KiizUi.HEADLIGHT.get())) {
            // Flag 3 updates neighbours and sends the change to clients.
            level.m_7731_(pos, KiizUi.HEADLIGHT.get().m_49966_(), 3);
        }
        // Schedules a tick on the headlight block 12 ticks ahead, longer than the 5-tick placement
        // interval.
        level.m_186460_(pos, KiizUi.HEADLIGHT.get(), 12);
        if (old != null && !old.equals(pos)) HeadlightBlock.clearIfUnused(level, old);
    }

    /**
     * Requires a loaded cell inside build height with no fluid that is air or already a headlight,
     * so placement never replaces any other block.
     */
    private static boolean canLight(ServerLevel level, BlockPos pos) {
        if (pos.m_123342_() < level.m_141937_()
                || pos.m_123342_() >= level.m_151558_()
                || !level.m_46805_(pos)
                || !level.m_6425_(pos).m_76178_()) return false;
        BlockState available = level.m_8055_(pos);
        return available.m_60795_() || available.m_60713_(KiizUi.HEADLIGHT.get());
    }

    /**
     * Searches cells within Manhattan distance 5 of head, skipping unloaded cells and headlights.
     * Each emitter's strength is its emission minus distance, and a strength must reach 10 with a
     * clear line of sight from the eye to count. It returns the first such strength in x, y, z
     * loop order, not the brightest, or 0 if none qualifies.
     */
    private static int naturalLight(ServerLevel level, AzamatEntity entity, BlockPos head) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        Vec3 eye = entity.m_146892_().m_82520_(0.0, 0.28, 0.0);
        for (int x = -5; x <= 5; x++) {
            for (int y = -5; y <= 5; y++) {
                for (int z = -5; z <= 5; z++) {
                    int distance = Math.abs(x) + Math.abs(y) + Math.abs(z);
                    if (distance > 5) continue;
                    pos.m_122178_(head.m_123341_() + x, head.m_123342_() + y, head.m_123343_() + z);
                    if (!level.m_46805_(pos)) continue;
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(KiizUi.HEADLIGHT.get())) continue;
                    // For example, emission 15 at distance 3 gives 12 and counts, while 14 at
                    // distance 5 gives 9 and is skipped.
                    int strength = state.m_60791_() - distance;
                    if (strength < 10) continue;
                    Vec3 blockCenter = Vec3.m_82512_(pos);
                    BlockHitResult hit = level.m_45547_(new ClipContext(
                            eye, blockCenter, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
                    // The ray counts as clear if it reaches the block centre unobstructed or its
                    // first collision is that same block.
                    if (hit.m_6662_() == HitResult.Type.MISS || hit.m_82425_().equals(pos)) return strength;
                }
            }
        }
        return 0;
    }

    /**
     * The reference is cleared first, so usingLight no longer sees this entity holding old.
     */
    private static void dropLight(ServerLevel level, State state) {
        BlockPos old = state.light;
        state.light = null;
        if (old != null) HeadlightBlock.clearIfUnused(level, old);
    }

    /**
     * Returns true if any live, lit Azamat within 8 blocks of pos has pos as its current light
     * cell. Entities with no State entry are never counted.
     */
    public static boolean usingLight(ServerLevel level, BlockPos pos) {
        if (!level.m_46805_(pos)) return false;
        List<AzamatEntity> nearby = level.m_45976_(
                AzamatEntity.class,
                new AABB(pos).m_82400_(8.0));
        for (AzamatEntity entity : nearby) {
            State state = STATES.get(entity);
            if (entity.m_6084_() && on(entity) && state != null && pos.equals(state.light)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing on clients. On the server, forgets the entity and releases its light cell if it
     * has one.
     */
    public static void clear(AzamatEntity entity) {
        if (entity.m_9236_() instanceof ServerLevel level) {
            State state = STATES.remove(entity);
            if (state != null) dropLight(level, state);
        }
    }

    private AzamatHelmet() {
    }

    /**
     * light is the current headlight cell or null. checkAt is the game time of the next on/off
     * decision.
     */
    private static final class State {
        BlockPos light;
        long checkAt;
    }
}
