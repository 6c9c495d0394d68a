/*
 * Turns a server player's death into a downed state in which their own companion NPC, an
 * AzamatEntity whose friendId matches the player, comes over and revives them. The death handler
 * starts an Attempt only when a safe landing spot exists and a companion is loaded, can be rebuilt
 * from a queued mission, or was recorded in the same level. It then cancels the death, marks the
 * player PENDING and pins them in place. Each server tick, step either waits for the recalled
 * helper or walks or teleports the helper over, and heals after 100 ticks in range; on failure it
 * clears the attempt and re-fires the death through die. The sets active, helpers and failing are
 * the shared state read by every event handler, and PENDING in persisted NBT carries an unfinished
 * rescue across logout and server stop.
 */
package kz.evnovo.kiiz;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "kiizui")
public final class Rescue {
    /**
     * Harmful effect used as the downed marker; on the client, down() tests for it because the
     * server-only active map is not available there.
     */
    static final class Downed extends MobEffect {
        Downed() {
            super(MobEffectCategory.HARMFUL, 0x893A37);
        }
    }

    /**
     * Registers the single DOWN instance as kiizui:downed on the mod bus, so the supplier hands
     * back the same object that the rest of the class applies and removes.
     */
    @Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registry {
        @SubscribeEvent
        public static void register(RegisterEvent event) {
            event.register(ForgeRegistries.Keys.MOB_EFFECTS,
                    new ResourceLocation("kiizui", "downed"), () -> DOWN);
        }
    }

    static final MobEffect DOWN = new Downed();
    /**
     * Set when a rescue starts and again on logout or stop; while it is set, a new death is not
     * intercepted, and finding it at login kills the player.
     */
    static final String PENDING = "AzaRescuePending";
    static final String NEXT = "AzaRescueAfter";
    /**
     * Game time up to which LivingAttackEvent is cancelled for the player; set to clock plus 100
     * after a successful revive.
     */
    static final String GRACE = "AzaProtectedUntil";
    /**
     * Key on the helper's persistent data holding a copy of its mission with Remaining ticks
     * instead of Due, so resume can queue it again.
     */
    static final String MISSION = "AzaInterruptedMission";
    /**
     * Keyed by player UUID, with an entry from the intercepted death until clear; on the server
     * this map is what down() tests.
     */
    static final Map<UUID, Attempt> active = new HashMap<>();
    /**
     * UUIDs of NPCs taken over for a rescue; their living tick is cancelled and player interaction
     * with them is blocked.
     */
    static final Set<UUID> helpers = ConcurrentHashMap.newKeySet();
    /**
     * Holds a player's UUID only while die() runs, so the re-fired death event passes through
     * death() instead of being intercepted again.
     */
    static final Set<UUID> failing = new HashSet<>();

    /**
     * Per-rescue state; helper starts null when the companion is only recorded and must be found
     * by UUID later.
     */
    static final class Attempt {
        final ServerPlayer player;
        AzamatEntity helper;
        final ServerLevel world;
        final Vec3 anchor;
        final DamageSource cause;
        /**
         * Counts step calls over both phases, so a helper found at tick 40 of the 60-tick wait
         * leaves 140 ticks before the 180 cap.
         */
        int ticks;
        /**
         * Ticks in a row that the helper has been close and in sight; it resets to 0 whenever the
         * helper has to move, and 100 finishes the revive.
         */
        int healing;

        Attempt(ServerPlayer player, AzamatEntity helper, DamageSource cause) {
            this.player = player;
            this.helper = helper;
            this.cause = cause;
            // Level and position captured at death; step fails if either entity leaves this level,
            // and pin pulls the player back to the anchor.
            this.world = player.m_284548_();
            this.anchor = player.m_20182_();
        }
    }

    /**
     * Returns the sub-compound under Player.PERSISTED_NBT_TAG, creating an empty one first so that
     * writes go into the stored tag rather than a detached copy.
     */
    static CompoundTag saved(Player player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(Player.PERSISTED_NBT_TAG)) {
            data.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        return data.m_128469_(Player.PERSISTED_NBT_TAG);
    }

    /**
     * Uses the same server-level clock that resume uses for mission Due, so GRACE, Due and
     * Remaining compare on one timeline whatever level the player is in.
     */
    static long clock(ServerPlayer player) {
        return player.f_8924_.m_129783_().m_46467_();
    }

    /**
     * Only the block's registry path is compared, not its namespace, so a block from any mod whose
     * path is, say, cactus also counts as a hazard; any non-empty fluid or fire block counts too.
     */
    static boolean hazard(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return !state.m_60819_().m_76178_() || state.m_60734_() instanceof BaseFireBlock || switch (
                ForgeRegistries.BLOCKS.getKey(state.m_60734_()).m_135815_()) {
            case "magma_block", "cactus", "campfire", "soul_campfire", "powder_snow", "sweet_berry_bush",
                    "wither_rose", "pointed_dripstone", "nether_portal", "end_portal" -> true;
            default -> false;
        };
    }

    /**
     * A spot is safe when it is loaded and inside the world border, the feet and head blocks are
     * empty, and the block below has a sturdy top face that is not a hazard.
     */
    static boolean safe(ServerLevel level, BlockPos pos) {
        return level.m_46749_(pos) && level.m_6857_().m_61937_(pos)
                && level.m_8055_(pos).m_60795_()
                && level.m_8055_(pos.m_7494_()).m_60795_()
                && level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)
                && !hazard(level, pos.m_7495_());
    }

    // Closest safe standing spot in square rings of radius 1..3 around the player.
    static Vec3 landing(ServerPlayer player) {
        // Score is the player's squared distance to the spot, so a spot is kept only at about 0.92
        // to 2.12 blocks away, and none is returned if nothing qualifies. Because the comparison
        // is strict, ties keep the first spot found: inner rings first, then the lift order 0, -1,
        // 1, -2, 2.
        ServerLevel level = player.m_284548_();
        BlockPos center = player.m_20183_();
        Vec3 best = null;
        double bestScore = 4.49;
        for (int ring = 1; ring <= 3; ring++) {
            for (int lift : new int[] {0, -1, 1, -2, 2}) {
                for (int dx = -ring; dx <= ring; dx++) {
                    for (int dz = -ring; dz <= ring; dz++) {
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) {
                            continue;
                        }
                        BlockPos pos = center.m_7918_(dx, lift, dz);
                        Vec3 spot = Vec3.m_82539_(pos);
                        double score = player.m_20238_(spot);
                        if (score >= .85 && score < bestScore && safe(level, pos)) {
                            best = spot;
                            bestScore = score;
                        }
                    }
                }
            }
        }
        return best;
    }

    /**
     * Stores the helper's UUID, packed chunk position and level id in the owner's persisted data,
     * but only while the owner is online; recallable, ticket and step read these values back.
     */
    static void remember(AzamatEntity entity) {
        if (entity.m_9236_() instanceof ServerLevel level && entity.friendId() != null) {
            ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(entity.friendId());
            if (owner != null) {
                CompoundTag data = saved(owner);
                ChunkPos pos = entity.m_146902_();
                data.m_128362_("AzaHelperId", entity.m_20148_());
                data.m_128356_("AzaHelperChunk", pos.m_45588_());
                data.m_128359_("AzaHelperWorld", level.m_46472_().m_135782_().toString());
            }
        }
    }

    /**
     * Only checks that a helper id is stored and that its recorded level matches the player's
     * current one; whether the helper still exists is left to step.
     */
    static boolean recallable(ServerPlayer player) {
        CompoundTag data = saved(player);
        return data.m_128403_("AzaHelperId")
                && data.m_128461_("AzaHelperWorld").equals(player.m_284548_().m_46472_().m_135782_().toString());
    }

    /**
     * Adds a chunk ticket of level 2 at the recorded chunk, keyed by the player's entity id, so
     * the helper's chunk loads and step can look the helper up by UUID.
     */
    static void ticket(ServerPlayer player) {
        ChunkPos pos = new ChunkPos(saved(player).m_128454_("AzaHelperChunk"));
        player.m_284548_().m_7726_()
                .m_8387_(TicketType.f_9448_, pos, 2, player.m_19879_());
    }

    /**
     * Records the helper's last chunk whenever it leaves a level, so a later rescue can load it
     * again.
     */
    @SubscribeEvent
    public static void leaving(EntityLeaveLevelEvent event) {
        if (event.getEntity() instanceof AzamatEntity entity) {
            remember(entity);
        }
    }

    /**
     * A loaded, live companion that is not already helping wins. Otherwise only the first queued
     * mission owned by the player is tried: if its NPC already exists in any level, or cannot be
     * built, or is owned by someone else, the method returns null instead of trying the next
     * mission. The mission is removed from the queue only after the new entity is added, so a
     * failed add leaves the mission queued.
     */
    static AzamatEntity companion(ServerPlayer player, Vec3 spot) {
        ServerLevel level = player.m_284548_();
        UUID owner = player.m_20148_();
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof AzamatEntity azamat && owner.equals(azamat.friendId())
                    && azamat.m_6084_() && !helpers.contains(azamat.m_20148_())) {
                return azamat;
            }
        }
        AzamatWorld world = AzamatWorld.get(player.f_8924_);
        for (var iterator = world.missions.iterator(); iterator.hasNext();) {
            CompoundTag mission = iterator.next();
            if (!owner.equals(mission.m_128342_("Owner"))) {
                continue;
            }
            CompoundTag data = mission.m_128469_("Entity");
            UUID id = data.m_128342_("UUID");
            for (ServerLevel other : player.f_8924_.m_129785_()) {
                if (other.m_8791_(id) != null) {
                    return null;
                }
            }
            AzamatEntity revived = KiizUi.AZAMAT.get().m_20615_(level);
            if (revived == null) {
                return null;
            }
            revived.m_20258_(data);
            if (!owner.equals(revived.friendId())) {
                return null;
            }
            revived.m_6027_(spot.f_82479_, spot.f_82480_, spot.f_82481_);
            CompoundTag pause = mission.m_6426_();
            // Time left on the mission, at least 1; for example Due 12000 at time 11400 stores
            // 600, and an overdue mission stores 1.
            pause.m_128356_("Remaining", Math.max(1L, mission.m_128454_("Due") - clock(player)));
            revived.getPersistentData().m_128365_(MISSION, pause);
            if (!level.m_7967_(revived)) {
                return null;
            }
            iterator.remove();
            world.m_77762_();
            return revived;
        }
        return null;
    }

    /**
     * Clears the rescue flags. If the NPC was brought back from a mission, it re-queues that
     * mission with Due set to now plus Remaining (600 left at time 20000 gives 20600), unless a
     * mission for this UUID is already queued, and then drops the MISSION tag.
     */
    static void resume(AzamatEntity entity) {
        entity.getPersistentData().m_128473_("AzaRescuing");
        entity.m_20260_(false);
        entity.m_6858_(false);
        if (!entity.getPersistentData().m_128441_(MISSION)
                || !(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        CompoundTag pause = entity.getPersistentData().m_128469_(MISSION);
        AzamatWorld world = AzamatWorld.get(level.m_7654_());
        boolean queued = world.missions.stream().anyMatch(
                mission -> mission.m_128469_("Entity").m_128342_("UUID").equals(entity.m_20148_()));
        if (!queued) {
            pause.m_128356_("Due", level.m_7654_().m_129783_().m_46467_() + pause.m_128454_("Remaining"));
            pause.m_128473_("Remaining");
            world.missions.add(pause);
            world.m_77762_();
        }
        entity.getPersistentData().m_128473_(MISSION);
        entity.m_146870_();
    }

    /**
     * Deaths from these two damage types skip the rescue altogether: they end any active attempt,
     * and they are never blocked while the player is down or in grace.
     */
    static boolean bypass(DamageSource source) {
        return source.m_276093_(DamageTypes.f_286979_) || source.m_276093_(DamageTypes.f_268724_);
    }

    /**
     * During an attempt, any death that does not bypass keeps the player at 1 health and is
     * cancelled. A new attempt needs a landing spot and either a found companion or a recorded
     * helper in the same level; otherwise the death goes ahead.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void death(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || failing.contains(player.m_20148_())) {
            return;
        }
        Attempt attempt = active.get(player.m_20148_());
        if (attempt != null) {
            if (bypass(event.getSource())) {
                clear(attempt);
                return;
            }
            player.m_21153_(1f);
            event.setCanceled(true);
            return;
        }
        if (bypass(event.getSource()) || player.m_5833_() || saved(player).m_128471_(PENDING)) {
            return;
        }
        Vec3 spot = landing(player);
        if (spot == null) {
            return;
        }
        AzamatEntity helper = companion(player, spot);
        if (helper == null && !recallable(player)) {
            return;
        }
        attempt = new Attempt(player, helper, event.getSource());
        active.put(player.m_20148_(), attempt);
        // With no helper entity yet, the recorded chunk is loaded so step can find the helper
        // within its 60-tick wait.
        if (helper != null) {
            takeOver(helper);
        } else {
            ticket(player);
        }
        player.m_8127_();
        player.m_6915_();
        player.m_5810_();
        player.m_21153_(1f);
        player.f_19789_ = 0f;
        saved(player).m_128379_(PENDING, true);
        player.setForcedPose(Pose.SWIMMING);
        player.m_20124_(Pose.SWIMMING);
        // Lasts 240 ticks, which outlives the 180-tick cap in step; the three false flags turn off
        // ambient, particles and icon.
        player.m_7292_(new MobEffectInstance(DOWN, 240, 0, false, false, false));
        player.m_5661_(Component.m_237113_("Азамат! Көмектес!"), false);
        event.setCanceled(true);
    }

    /**
     * AzaRescuing lets npcTick resume the NPC if it outlives the attempt without going through
     * clear; the other calls stop its motion, navigation and target.
     */
    static void takeOver(AzamatEntity entity) {
        helpers.add(entity.m_20148_());
        entity.getPersistentData().m_128379_("AzaRescuing", true);
        entity.m_20334_(0, 0, 0);
        entity.m_8127_();
        entity.m_21573_().m_26573_();
        entity.m_6710_(null);
        entity.m_6858_(true);
    }

    /**
     * The attempt is removed before the helper is resumed, so death() and down() stop treating the
     * player as downed; callers that kill the player call die only after this.
     */
    static void clear(Attempt attempt) {
        active.remove(attempt.player.m_20148_());
        unpin(attempt.player);
        if (attempt.helper != null) {
            helpers.remove(attempt.helper.m_20148_());
            resume(attempt.helper);
        }
    }

    static void unpin(ServerPlayer player) {
        saved(player).m_128473_(PENDING);
        player.m_21195_(DOWN);
        player.setForcedPose(null);
        player.m_20124_(Pose.STANDING);
        player.f_19789_ = 0f;
    }

    /**
     * Adding the UUID to failing lets death() return at once so the normal death proceeds; finally
     * removes it even if the death call throws.
     */
    static void die(ServerPlayer player, DamageSource source) {
        failing.add(player.m_20148_());
        try {
            player.m_21153_(0f);
            player.m_6667_(source);
        } finally {
            failing.remove(player.m_20148_());
        }
    }

    /**
     * Teleports only when the player has drifted more than a squared distance of 1.0E-6, about
     * 0.001 blocks, and zeroes motion and fall distance every tick.
     */
    static void pin(Attempt attempt) {
        ServerPlayer player = attempt.player;
        if (player.m_20238_(attempt.anchor) > 1.0E-6) {
            player.m_6021_(attempt.anchor.f_82479_, attempt.anchor.f_82480_, attempt.anchor.f_82481_);
        }
        player.m_20334_(0, 0, 0);
        player.f_19789_ = 0f;
        player.m_5810_();
    }

    /**
     * Recall phase: while no helper is bound, each tick looks the recorded UUID up in the player's
     * current level. It fails after 60 ticks or on a level change, and otherwise renews the ticket
     * and pins the player.
     */
    static void step(Attempt attempt) {
        ServerPlayer player = attempt.player;
        if (attempt.helper == null) {
            ServerLevel level = player.m_284548_();
            Entity found = level.m_8791_(saved(player).m_128342_("AzaHelperId"));
            if (!(found instanceof AzamatEntity helper) || !player.m_20148_().equals(helper.friendId())
                    || !helper.m_6084_()) {
                if (attempt.world != level || ++attempt.ticks >= 60) {
                    clear(attempt);
                    die(player, attempt.cause);
                    return;
                }
                ticket(player);
                pin(attempt);
                return;
            }
            attempt.helper = helper;
            takeOver(helper);
        }
        AzamatEntity helper = attempt.helper;
        // Ends the rescue after 180 ticks in total, or when the helper is gone, either entity has
        // changed level, or the helper is no longer this player's friend.
        if (++attempt.ticks > 180 || helper.m_213877_() || helper.m_9236_() != attempt.world
                || player.m_9236_() != attempt.world || !player.m_20148_().equals(helper.friendId())) {
            clear(attempt);
            die(player, attempt.cause);
            return;
        }
        pin(attempt);
        double distance = helper.m_20280_(player);
        // The 4.5 limit matches landing's squared-distance cap of 4.49; a helper that is too far,
        // out of sight or on an unsafe block is moved toward a fresh landing spot.
        if (distance > 4.5 || !safe(attempt.world, helper.m_20183_()) || !helper.m_142582_(player)) {
            attempt.healing = 0;
            helper.m_20260_(false);
            Vec3 stand = landing(player);
            if (stand == null) {
                clear(attempt);
                die(player, attempt.cause);
                return;
            }
            // Walk over while close and early on, otherwise teleport next to the player.
            if (distance > 144.0 || attempt.ticks > 24 || !safe(attempt.world, helper.m_20183_())) {
                helper.m_6021_(stand.f_82479_, stand.f_82480_, stand.f_82481_);
            } else {
                // Moves 0.32 blocks per tick toward the spot, and only when the block ahead is
                // safe; a blocked helper waits until tick 24 passes and the teleport branch takes
                // over.
                Vec3 step = stand.m_82546_(helper.m_20182_()).m_82541_().m_82490_(.32);
                Vec3 ahead = helper.m_20182_().m_82549_(step);
                if (safe(attempt.world, BlockPos.m_274446_(ahead))) {
                    helper.m_6478_(MoverType.SELF, step);
                }
            }
        }
        // Converts the horizontal offset into a yaw facing the player; a player straight along +z
        // gives atan2 of 90 degrees, minus 90, so yaw 0.
        float look = (float) Math.toDegrees(Math.atan2(
                player.m_20189_() - helper.m_20189_(), player.m_20185_() - helper.m_20185_())) - 90.0F;
        helper.m_146922_(look);
        helper.m_5618_(look);
        helper.m_5616_(look);
        // Healing counts only while the helper is close and can see the player; until then the
        // attempt just waits.
        if (helper.m_20280_(player) > 4.5 || !helper.m_142582_(player)) {
            return;
        }
        helper.m_6858_(false);
        helper.m_20260_(true);
        if (++attempt.healing < 100) {
            return;
        }
        // After 100 healing ticks the player is released at half their maximum health and given a
        // 100-tick damage grace.
        clear(attempt);
        player.m_21153_(player.m_21233_() * .5f);
        player.m_20095_();
        player.m_20301_(player.m_6062_());
        CompoundTag data = saved(player);
        data.m_128473_(NEXT);
        data.m_128356_(GRACE, clock(player) + 100);
        player.m_5661_(Component.m_237113_("Досым, тұр! Мен сені құтқардым!"), false);
        attempt.world.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_,
                SoundSource.PLAYERS, .85f, 1.15f);
    }

    /**
     * Runs once per server tick in the END phase; active is copied first because step can remove
     * attempts through clear.
     */
    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || active.isEmpty()) {
            return;
        }
        for (Attempt attempt : List.copyOf(active.values())) {
            step(attempt);
        }
    }

    /**
     * Every 32 ticks the NPC's position is recorded. A helper's own tick is skipped, and an NPC
     * still holding MISSION or AzaRescuing outside a rescue is sent back through resume.
     */
    @SubscribeEvent
    public static void npcTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof AzamatEntity entity && !entity.m_9236_().f_46443_) {
            if ((entity.f_19797_ & 31) == 0) {
                remember(entity);
            }
            if (helpers.contains(entity.m_20148_())) {
                event.setCanceled(true);
            } else if (entity.getPersistentData().m_128441_(MISSION)) {
                resume(entity);
                event.setCanceled(true);
            } else if (entity.getPersistentData().m_128471_("AzaRescuing")) {
                resume(entity);
            }
        }
    }

    /**
     * The client relies on the synced DOWN effect, while the server checks the active map.
     */
    static boolean down(Player player) {
        return player.m_9236_().f_46443_
                ? player.m_21023_(DOWN) : active.containsKey(player.m_20148_());
    }

    @SubscribeEvent
    public static void damage(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || bypass(event.getSource())) {
            return;
        }
        // Attacks are cancelled while the player is down or until the GRACE time passes, except
        // for the two bypass damage types.
        if (down(player) || saved(player).m_128454_(GRACE) > clock(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void attack(AttackEntityEvent event) {
        if (down(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void interact(PlayerInteractEvent event) {
        // Only cancelable interaction subevents are handled; besides a downed player's own
        // actions, any player's entity interaction with a current helper is also blocked.
        if (!event.isCancelable()) {
            return;
        }
        if (down(event.getEntity()) || event instanceof PlayerInteractEvent.EntityInteract target
                && helpers.contains(target.getTarget().m_20148_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void use(LivingEntityUseItemEvent.Start event) {
        if (event.getEntity() instanceof Player player && down(player)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void pickup(EntityItemPickupEvent event) {
        if (down(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * A downed player's toss is cancelled only when the inventory call for the stack returns true;
     * otherwise the item still drops.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void toss(ItemTossEvent event) {
        if (!down(event.getPlayer())) {
            return;
        }
        ItemStack stack = event.getEntity().m_32055_();
        if (event.getPlayer().m_150109_().m_36054_(stack)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void block(BlockEvent.BreakEvent event) {
        if (down(event.getPlayer())) {
            event.setCanceled(true);
        }
    }

    /**
     * clear removes PENDING, so it is set again here; at the next login the player is killed
     * rather than left half-rescued.
     */
    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Attempt attempt = active.get(player.m_20148_());
            if (attempt != null) {
                clear(attempt);
                saved(player).m_128379_(PENDING, true);
            }
        }
    }

    /**
     * A PENDING flag found here means a rescue never finished, so the player is unpinned and
     * killed with a source from their own damage sources.
     */
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && saved(player).m_128471_(PENDING)) {
            unpin(player);
            die(player, player.m_269291_().m_287172_());
        }
    }

    /**
     * Ends every attempt like a logout, leaving PENDING set so each player dies on their next
     * login.
     */
    @SubscribeEvent
    public static void stopping(ServerStoppingEvent event) {
        for (Attempt attempt : List.copyOf(active.values())) {
            clear(attempt);
            saved(attempt.player).m_128379_(PENDING, true);
        }
    }
}
