/*
 * A pathfinding NPC that a player can claim and order to follow or stay, and that runs helper
 * goals for farming, meals, cars, home rest and a quest. State the client needs for animation
 * lives in synced entity data: owner, follow flag, rest, meal preparation, quest stage, voice clip
 * and timer, farm pose and tool. Home positions and order flags are plain server fields written to
 * NBT. Each server aiStep runs the helpers' maintenance hooks and may teleport a follower left far
 * behind, while each client tick eases the walk and sit blend values.
 */
package kz.evnovo.kiiz;

import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

public final class PreviewGirlEntity extends PathfinderMob {
    public BlockPos villageHome;
    public BlockPos villageCenter;
    /**
     * Picked near the owner by commandFollow(false) and kept in NBT under "SettledHome"; load uses
     * it to decide whether a staying girl may wake up still asleep.
     */
    BlockPos settledHome;
    /**
     * Cleared by every follow or stay command; it is saved with its dimension id and only restored
     * when loading into that same dimension.
     */
    BlockPos companionSleepHome;
    private GirlHomeRestGoal homeRest;
    boolean stayOrdered;
    boolean returningHome;
    /**
     * Game time set 200 ticks ahead on each server-side interaction and zeroed by returnToVillage.
     */
    long wakeUntil;
    private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(PreviewGirlEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Boolean> FOLLOW = SynchedEntityData.m_135353_(PreviewGirlEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Client-only animation values: travel sums the horizontal distance walked, moveBlend eases
     * toward 1 while walking, and the Old copies keep the previous tick's values for
     * interpolation.
     */
    public float travel, travelOld, moveBlend, moveBlendOld;
    private GirlCarGoal carGoal;
    private GirlFarmGoal farm;
    private static final EntityDataAccessor<Integer> FARM = SynchedEntityData.m_135353_(PreviewGirlEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<ItemStack> FARM_TOOL = SynchedEntityData.m_135353_(PreviewGirlEntity.class, EntityDataSerializers.f_135033_);
    /**
     * Lazily created so the one instance is shared by the goal selector, interaction handling and
     * save/load, whichever of them runs first.
     */
    GirlFarmGoal farming() {
        if (farm == null) farm = new GirlFarmGoal(this);
        return farm;
    }
    ItemStack farmTool() { return f_19804_.m_135370_(FARM_TOOL); }
    int farmPose() { return f_19804_.m_135370_(FARM); }
    /**
     * Clients only store the pose; the server also looks up the tool item for the pose (empty when
     * no farm goal exists yet) and writes a copy only when it differs, so unchanged calls cause no
     * resync.
     */
    void farmPose(int pose) {
        f_19804_.m_135381_(FARM, pose);
        if (!m_9236_().f_46443_) {
            ItemStack visual = farm == null ? ItemStack.f_41583_ : farm.equipment.visual(pose);
            if (!ItemStack.m_41728_(f_19804_.m_135370_(FARM_TOOL), visual)) f_19804_.m_135381_(FARM_TOOL, visual.m_41777_());
        }
    }
    private GirlQuestLogic questLogic;
    private static final EntityDataAccessor<Integer> QUEST = SynchedEntityData.m_135353_(PreviewGirlEntity.class, EntityDataSerializers.f_135028_);
    GirlQuestLogic quest() {
        if (questLogic == null) questLogic = new GirlQuestLogic(this);
        return questLogic;
    }
    public int questStage() { return f_19804_.m_135370_(QUEST); }
    void setQuestStage(int stage) { f_19804_.m_135381_(QUEST, stage); }
    private static final EntityDataAccessor<Integer> VOICE = SynchedEntityData.m_135353_(PreviewGirlEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> VOICE_TICKS = SynchedEntityData.m_135353_(PreviewGirlEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> REST = SynchedEntityData.m_135353_(PreviewGirlEntity.class, EntityDataSerializers.f_135035_);
    public boolean isResting() { return f_19804_.m_135370_(REST); }
    /**
     * Starting to rest also stops the current path, so she settles where she stands.
     */
    void resting(boolean resting) {
        f_19804_.m_135381_(REST, resting);
        if (resting) m_21573_().m_26573_();
    }
    public int voiceClip() { return f_19804_.m_135370_(VOICE); }
    public int voiceTicks() { return f_19804_.m_135370_(VOICE_TICKS); }
    /**
     * Clip defaults to -1 and ticks to 0; while ticks are above zero the hold-still goal keeps her
     * from moving or looking around.
     */
    void voice(int clip, int ticks) {
        f_19804_.m_135381_(VOICE, clip);
        f_19804_.m_135381_(VOICE_TICKS, ticks);
    }
    /**
     * Overwrites any existing owner; callers check hasOwner first.
     */
    void claim(Player player) { f_19804_.m_135381_(OWNER, Optional.of(player.m_20148_())); }
    void mealReady() { quest().speak(ownerPlayer(), 7); }

    /**
     * && binds tighter than ||, so this is true when either meal goal's start check currently
     * passes.
     */
    boolean mealActive() { return mealGoal != null && mealGoal.m_8036_() || yurtMealGoal != null && yurtMealGoal.m_8036_(); }
    public float groundSit, groundSitOld;
    public boolean isCarried() { return false; }
    private GirlMealGoal mealGoal;
    private GirlYurtMealGoal yurtMealGoal;
    private static final EntityDataAccessor<Boolean> PREPARING = SynchedEntityData.m_135353_(PreviewGirlEntity.class, EntityDataSerializers.f_135035_);
    public boolean isPreparingMeal() { return f_19804_.m_135370_(PREPARING); }
    void preparing(boolean preparing) { f_19804_.m_135381_(PREPARING, preparing); }
    /**
     * The yurt meal goal gets the first chance; the plain meal goal is asked only when it
     * declines. Both goals must already exist from registerGoals.
     */
    public void requestMeal(Player player) {
        if (!yurtMealGoal.request(player)) mealGoal.request(player);
    }
    public void collectMeal() {
        mealGoal.cancel(true);
        yurtMealGoal.cancel(true);
    }
    /**
     * On the server a player vehicle is left at once; on a meal seat her head and body yaw copy
     * the seat's yaw each ride tick.
     */
    public void m_6083_() {
        super.m_6083_();
        if (!m_9236_().f_46443_ && m_20202_() instanceof Player) m_8127_();
        if (m_20202_() instanceof MealSeatEntity seat) {
            m_146922_(seat.m_146908_());
            f_20883_ = m_146908_();
        }
    }
    public void m_8119_() {
        // Position before the vanilla tick, used to measure this tick's horizontal displacement.
        double beforeX = m_20185_(), beforeZ = m_20189_();
        super.m_8119_();
        if (m_9236_().f_46443_) {
            travelOld = travel;
            moveBlendOld = moveBlend;
            groundSitOld = groundSit;
            // Eases 12% of the remaining gap per tick: from 0 while resting it goes 0.12, then
            // 0.2256, and so on.
            groundSit += ((isResting() ? 1f : 0f) - groundSit) * .12f;
            double horizontal = Math.hypot(m_20185_() - beforeX, m_20189_() - beforeZ);
            // Counts as walking only on the ground, not riding, and moving between 0.001 and 0.8
            // blocks this tick, so standing jitter and large jumps such as teleports do not
            // advance the walk cycle.
            boolean moving = !m_20159_() && m_20096_() && horizontal > .001 && horizontal < .8;
            if (moving) travel += (float) horizontal;
            moveBlend += ((moving ? 1f : 0f) - moveBlend) * .4f;
        }
    }
    public PreviewGirlEntity(EntityType<? extends PreviewGirlEntity> type, Level level) {
        super(type, level);
        // Marks the mob persistent so it does not despawn, and a -1 malus makes the pathfinder
        // never route through water, lava or fire.
        m_21530_();
        NpcSafety.snow(this);
        m_21441_(BlockPathTypes.WATER, -1f);
        m_21441_(BlockPathTypes.LAVA, -1f);
        m_21441_(BlockPathTypes.DAMAGE_FIRE, -1f);
        if (m_21573_() instanceof GroundPathNavigation nav) nav.m_26477_(true);
    }
    protected PathNavigation m_6037_(Level level) { return new GirlNavigation(this, level); }
    public void m_6478_(MoverType type, Vec3 movement) {
        // On the server, unless riding, every movement vector first passes through the custom
        // navigation's safeMovement filter.
        if (!m_9236_().f_46443_ && !m_20159_() && f_21344_ instanceof GirlNavigation nav) movement = nav.safeMovement(movement);
        super.m_6478_(type, movement);
    }
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(OWNER, Optional.empty());
        f_19804_.m_135372_(FOLLOW, false);
        f_19804_.m_135372_(PREPARING, false);
        f_19804_.m_135372_(QUEST, 0);
        f_19804_.m_135372_(VOICE, -1);
        f_19804_.m_135372_(VOICE_TICKS, 0);
        f_19804_.m_135372_(REST, false);
        f_19804_.m_135372_(FARM, 0);
        f_19804_.m_135372_(FARM_TOOL, ItemStack.f_41583_);
    }
    /**
     * ownerPlayer is null both with no owner and when the owner is not in this level; ownedBy is
     * false with no owner.
     */
    public UUID ownerId() { return f_19804_.m_135370_(OWNER).orElse(null); }
    public boolean hasOwner() { return f_19804_.m_135370_(OWNER).isPresent(); }
    public Player ownerPlayer() { return f_19804_.m_135370_(OWNER).map(m_9236_()::m_46003_).orElse(null); }
    public boolean ownedBy(Player player) { return f_19804_.m_135370_(OWNER).filter(player.m_20148_()::equals).isPresent(); }
    public boolean isFollowing() { return f_19804_.m_135370_(FOLLOW); }
    /**
     * A stay order (follow false) on the server with the owner present picks a settled home near
     * the owner; otherwise settledHome keeps its old value. Every call also clears the companion
     * sleep home, wakes her, cancels farm orders and meals, and stops her path.
     */
    public void commandFollow(boolean follow) {
        if (farm != null) farm.cancelOrder();
        companionSleepHome = null;
        stayOrdered = !follow;
        if (!follow && m_9236_() instanceof ServerLevel level && ownerPlayer() != null) settledHome = GirlHomeRestGoal.find(level, ownerPlayer());
        returningHome = false;
        resting(false);
        if (mealGoal != null) mealGoal.cancel(true);
        if (yurtMealGoal != null) yurtMealGoal.cancel(true);
        f_19804_.m_135381_(FOLLOW, follow);
        m_21573_().m_26573_();
    }
    /**
     * Does nothing without a village home. It reuses commandFollow(false) for the reset, then
     * clears stayOrdered so the stop is not treated as a stay order.
     */
    void returnToVillage() {
        if (villageHome == null) return;
        commandFollow(false);
        if (m_20159_()) m_8127_();
        wakeUntil = 0;
        stayOrdered = false;
        returningHome = true;
    }
    /**
     * Zero offset seats her directly at the seat or car's passenger position.
     */
    public double m_6049_() {
        if (m_20202_() instanceof MealSeatEntity) return 0;
        if (m_20202_() instanceof CarEntity) return 0;
        return super.m_6049_();
    }
    /**
     * Lower numbers win when goals compete for the same flags: floating, fleeing monsters and door
     * opening take priority 0.
     */
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(5, new VillageRoutine(this));
        // Flees monsters within 9 blocks at speed 1.1, or 1.3 when they are close, and wakes her
        // first so resting does not pin her in place.
        f_21345_.m_25352_(0, new AvoidEntityGoal<Monster>(this, Monster.class, 9f, 1.1, 1.3) {
            public void m_8056_() {
                PreviewGirlEntity.this.resting(false);
                super.m_8056_();
            }
        });
        // holds still while speaking or resting
        f_21345_.m_25352_(1, new Goal() {
            { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
            // Holds MOVE and LOOK, blocking every lower-priority mover while she speaks or rests.
            public boolean m_8036_() { return PreviewGirlEntity.this.voiceTicks() > 0 || PreviewGirlEntity.this.isResting(); }
            public void m_8056_() { PreviewGirlEntity.this.m_21573_().m_26573_(); }
            public void m_8037_() { PreviewGirlEntity.this.m_21573_().m_26573_(); }
        });
        f_21345_.m_25352_(0, new OpenDoorGoal(this, true));
        yurtMealGoal = new GirlYurtMealGoal(this);
        f_21345_.m_25352_(1, yurtMealGoal);
        mealGoal = new GirlMealGoal(this);
        f_21345_.m_25352_(1, mealGoal);
        carGoal = new GirlCarGoal(this);
        f_21345_.m_25352_(1, carGoal);
        homeRest = new GirlHomeRestGoal(this);
        f_21345_.m_25352_(2, homeRest);
        f_21345_.m_25352_(2, new Goal() {
            int delay;
            { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
            // Starts beyond 4 blocks (squared distance 16) but continues until within 3 (squared
            // 9), so she does not start and stop at one threshold. Not used while she rides or the
            // owner sits in a car.
            public boolean m_8036_() {
                Player player = ownerPlayer();
                return isFollowing() && !PreviewGirlEntity.this.m_20159_() && player != null && player.m_6084_() && !(player.m_20202_() instanceof CarEntity) && PreviewGirlEntity.this.m_20280_(player) > 16;
            }
            public boolean m_8045_() {
                Player player = ownerPlayer();
                return isFollowing() && !PreviewGirlEntity.this.m_20159_() && player != null && player.m_6084_() && !(player.m_20202_() instanceof CarEntity) && PreviewGirlEntity.this.m_20280_(player) > 9;
            }
            public void m_8037_() {
                Player player = ownerPlayer();
                if (player == null) return;
                PreviewGirlEntity.this.m_21563_().m_24960_(player, 25f, 25f);
                // Repaths every 10 ticks rather than every tick, and runs at 1.3 speed when the
                // owner sprints.
                if (--delay <= 0) {
                    delay = 10;
                    PreviewGirlEntity.this.m_21573_().m_5624_(player, player.m_20142_() ? 1.3 : 1.0);
                }
            }
            public void m_8041_() {
                PreviewGirlEntity.this.m_21573_().m_26573_();
                // Zero delay makes the next start repath on its first tick.
                delay = 0;
            }
        });
        f_21345_.m_25352_(3, farming());
        f_21345_.m_25352_(4, new GirlHomeWanderGoal(this));
        f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 7f));
        f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
    }
    public void m_8107_() {
        super.m_8107_();
        // Everything below is server-only.
        if (m_9236_().f_46443_) return;
        if (homeRest != null) homeRest.maintenance();
        VillageRoutine.wake(this);
        if (carGoal != null) carGoal.tickRiding();
        if (mealGoal != null) mealGoal.maintenance();
        quest().tick();
        if (yurtMealGoal != null) yurtMealGoal.maintenance();
        // a following girl left far behind is moved to a free spot on a ring around the owner
        if (f_19797_ % 40 == 0 && isFollowing() && !m_20159_() && voiceTicks() == 0 && m_9236_() instanceof ServerLevel level) {
            Player player = ownerPlayer();
            // 1,600 is 40 blocks squared. The 16 angles step by 22.5°; for i = 2 the angle is π/4
            // and 4·cos ≈ 2.83 rounds to 3, giving the offset (3, 0, 3) from the owner.
            if (player != null && !player.m_20159_() && m_20280_(player) > 1_600) for (int i = 0; i < 16; ++i) {
                double angle = Math.PI * i / 8;
                var ringSpot = player.m_20183_()
                        .m_7918_((int) Math.round(Math.cos(angle) * 4), 0, (int) Math.round(Math.sin(angle) * 4));
                // Tries the ring height first, then one block up, then one down.
                for (int y : new int[] {0, 1, -1}) {
                    var target = ringSpot.m_6630_(y);
                    if (!GirlQuestSpawner.safeFeet(level, target)) continue;
                    var center = Vec3.m_82539_(target);
                    // Shifts her current box to the candidate centre and requires it to collide
                    // with nothing.
                    if (!level.m_45756_(this, m_20191_().m_82383_(center.m_82546_(m_20182_())))) continue;
                    if (!(f_21344_ instanceof GirlNavigation nav) || !nav.blocked(center)) {
                        m_6021_(center.f_82479_, center.f_82480_, center.f_82481_);
                        m_21573_().m_26573_();
                        // Resetting fall distance keeps the jump from being counted as a fall;
                        // returning after the first valid spot moves her only once.
                        f_19789_ = 0f;
                        return;
                    }
                }
            }
        }
    }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Off-hand clicks pass, so one click is handled once.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (!m_9236_().f_46443_) {
            // A farm order accepted from the held item takes precedence over waking and menus.
            if (farming().accept(player, hand)) return InteractionResult.CONSUME;
            resting(false);
            wakeUntil = m_9236_().m_46467_() + 200;
            // An unowned girl with a village centre is not claimed; she opens the family dialogue
            // instead.
            if (!hasOwner() && villageCenter != null && player instanceof ServerPlayer serverPlayer) {
                FamilyDialogue.girl(serverPlayer, this);
                return InteractionResult.CONSUME;
            }
            if (!hasOwner()) claim(player);
            // After the claim above, an owner always exists here, so this opens the controls only
            // for the owner and sends everyone else a status-bar message.
            if (!hasOwner() || ownedBy(player)) {
                if (player instanceof ServerPlayer server) GirlControls.open(server, m_19879_());
            } else player.m_5661_(Component.m_237113_("Жазира басқа ойыншымен бірге жүр."), true);
        }
        // Client reports success, server reports consume.
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        farming().save(tag);
        VillageRoutine.save(this, tag);
        // The owner key is omitted when there is no owner, and load then reads an empty owner.
        f_19804_.m_135370_(OWNER).ifPresent(uuid -> tag.m_128362_("AzaGirlOwner", uuid));
        tag.m_128379_("AzaGirlFollow", isFollowing());
        tag.m_128379_("VillageSleeping", isResting());
        if (companionSleepHome != null) {
            tag.m_128356_("CompanionSleepHome", companionSleepHome.m_121878_());
            tag.m_128359_("CompanionSleepDimension", m_9236_().m_46472_().m_135782_().toString());
        }
        tag.m_128379_("VillageStay", stayOrdered);
        HomeLiving.save(tag, "SettledHome", settledHome, this);
        if (mealGoal != null) mealGoal.save(tag);
        quest().save(tag);
        if (yurtMealGoal != null) yurtMealGoal.save(tag);
    }
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        farming().load(tag);
        VillageRoutine.load(this, tag);
        f_19804_.m_135381_(OWNER, tag.m_128403_("AzaGirlOwner") ? Optional.of(tag.m_128342_("AzaGirlOwner")) : Optional.empty());
        f_19804_.m_135381_(FOLLOW, tag.m_128471_("AzaGirlFollow"));
        stayOrdered = tag.m_128471_("VillageStay");
        returningHome = false;
        // Re-enables the mob's AI after loading.
        settledHome = HomeLiving.read(tag, "SettledHome", this); m_21557_(false);
        if (mealGoal != null) mealGoal.load(tag);
        quest().load(tag);
        if (yurtMealGoal != null) yurtMealGoal.load(tag);
        // Restored only when the saved dimension id matches the current one; otherwise the
        // companion sleep home is dropped.
        companionSleepHome = tag.m_128441_("CompanionSleepHome") && m_9236_().m_46472_().m_135782_().toString().equals(tag.m_128461_("CompanionSleepDimension")) ? BlockPos.m_122022_(tag.m_128454_("CompanionSleepHome")) : null;
        // Must run after companionSleepHome and settledHome are loaded. Sleep survives a reload
        // only at night, and only with a place to sleep: a companion home while following or
        // staying with a settled home, or a village home while not following.
        resting(tag.m_128471_("VillageSleeping") && m_9236_().m_46462_() && (companionSleepHome != null && (isFollowing() || stayOrdered && settledHome != null) || villageHome != null && !isFollowing()));
    }
}
