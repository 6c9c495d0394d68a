/*
 * Turns a wandering-trader NPC into a bodyguard companion once a player right-clicks him holding
 * the sword item: the interaction handler stores that player's UUID in synched data, and from then
 * on the per-tick method drives voice lines, greetings, target selection, teleporting back to the
 * friend and recovery from falling below the world. The follow flag and the guard post decide
 * where he defends, and canDefendAgainst filters targets for both updateDefense and fireAt.
 * Greetings, the friend line and the gift line share one voiceBusyUntil timestamp, so they never
 * overlap. Client animation counters change only through status bytes the server broadcasts, and
 * friend, follow, post, backpack and greeted players are written to and read back from the entity
 * tag.
 */
package kz.evnovo.kiiz;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class AzamatEntity extends WanderingTrader {
    /**
     * Empty until someone befriends him; hasFriend tests only its presence, and every friend-only
     * behavior (immunity, defending, holstering, saving the post) is gated on it.
     */
    private static final EntityDataAccessor<Optional<UUID>> FRIEND = SynchedEntityData.m_135353_(AzamatEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Registered as true, so a new friend is followed at once; false means he stays and defends
     * around post instead.
     */
    private static final EntityDataAccessor<Boolean> FOLLOW = SynchedEntityData.m_135353_(AzamatEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Centre of his stay-mode defense radius and the fallback destination after falling out of the
     * world; set on befriending, by commandFollow and on load.
     */
    private Vec3 post = Vec3.f_82478_;
    /** The sword his friend gave him. */
    private ItemStack friendSword = ItemStack.f_41583_;
    /**
     * Rebuilt as an unbreakable bow on befriending and on load, and saved under FriendBow.
     */
    private ItemStack friendBow = ItemStack.f_41583_;
    /**
     * Twenty-seven slots, written and read slot by slot under AzamatBackpack.
     */
    public final SimpleContainer backpack = new SimpleContainer(27);
    /**
     * Set by openBag; while true, updateDefense drops any target and the follow teleport is
     * skipped.
     */
    boolean bagOpen = false;
    /**
     * Kept so updateDefense can ask whether the car goal wants to run and so the tick can call
     * tickRiding.
     */
    private CompanionCarGoal carGoal;
    /**
     * Bed position found when he is told to stay; null means the post is simply where he stood.
     * Saved under StayHome.
     */
    BlockPos stayHome;
    /**
     * Synched so the client can read it and blend the rest pose.
     */
    private static final EntityDataAccessor<Boolean> HOME_REST =
            SynchedEntityData.m_135353_(AzamatEntity.class, EntityDataSerializers.f_135035_);

    boolean homeResting() { return f_19804_.m_135370_(HOME_REST); }

    /**
     * Cleared by every follow/stay order and on every load.
     */
    void homeResting(boolean v) { f_19804_.m_135381_(HOME_REST, v); }
    /**
     * Client-only: each tick it eases toward 1 while resting and toward 0 otherwise, closing 15%
     * of the gap; homeRestOld keeps the previous value. From 0 while resting: 0.15, then 0.2775.
     */
    public float homeRestBlend;
    public float homeRestOld;
    /**
     * Set to 12 by status byte 64 and counted down each tick.
     */
    public int doorReachTicks = 0;
    /** Client recoil animation ticks. */
    public int gunRecoilTicks = 0;

    /**
     * Earliest game time the AKM sound may play again; starting at -1 lets the first shot always
     * sound.
     */
    private long nextAkmSound = -1L; int akmSoundsPlayed;
    private long friendSwordUntil = 0L; // holds the sword while his voice line plays
    private boolean friendVoicePending = false; // waits until his voice is free
    int friendVoicesPlayed = 0; // count of played lines
    /** Client pose animation ticks. */
    public int waveTicks = 0;
    public int nodTicks = 0;

    /** Cooldowns and timers (game ticks). */
    long lastGreetingTick = -10000, lastReactionTick = -10000;
    /**
     * Set by greetPlayer; the greeting goal runs only while game time is below greetingUntil. Both
     * are cleared on befriending, and the player also when the goal stops.
     */
    private Player greetingPlayer;
    private long greetingUntil = 0;
    /**
     * Raised by a yurt purchase and consumed by tickVoice once his voice is free.
     */
    private boolean giftVoicePending = false;
    /**
     * Shared gate for all speech: a greeting holds it for 84 ticks, the friend line for 112, the
     * gift line for 170.
     */
    long voiceBusyUntil = 0;
    /**
     * End of the last gift line; a purchase made before it passes queues no second line.
     */
    private long giftVoiceUntil = 0;
    int giftVoicesPlayed = 0; // count of played lines

    /** Greet each player once, remember forever (saved). */
    private Set<UUID> nearby = new HashSet<>();
    /**
     * Saved under GreetedPlayers whether or not he has a friend.
     */
    private final Set<UUID> greeted = new HashSet<>();

    /** True while his friend line is pending or playing. */
    public boolean friendCeremony() { return friendVoicePending || m_9236_().m_46467_() < friendSwordUntil; }

    /** Sits lower while riding the car. */
    @Override
    public double m_6049_() {
        // Gives -0.35 only when his vehicle is a CarEntity; any other vehicle uses the inherited
        // offset.
        return m_20202_() instanceof CarEntity ? -0.35 : super.m_6049_();
    }

    /**
     * Follow or stay. Staying posts him at his home bed if one is found, otherwise where he stands.
     */
    public void commandFollow(boolean follow) {
        // The flag is written first so isFollowing already reports the new order when the caller
        // builds its chat line.
        f_19804_.m_135381_(FOLLOW, follow);
        // Waking him is a real user order and must not wait behind an old sleep goal.
        homeResting(false);
        // The bed is looked up only on the server, when staying and with the friend online;
        // otherwise the last stayHome is kept.
        if (!follow && m_9236_() instanceof ServerLevel s && friendPlayer() != null)
            stayHome = GirlHomeRestGoal.find(s, friendPlayer());
        // Following ignores stayHome and records the current position. Staying with a bed found
        // uses the bed block; staying without one uses where he stands.
        post = stayHome != null && !follow ? Vec3.m_82539_(stayHome) : m_20182_();
        // Drops the current target and stops the current path so the new order takes effect
        // immediately.
        m_6710_(null); m_21573_().m_26573_(); m_5810_();
    }
    void openTrade(Player p) { m_7189_(p); m_45301_(p, m_5446_(), 1); }
    /**
     * Stopping navigation keeps him from walking off while the player has his menu open.
     */
    void openBag(Player p) { bagOpen = true; m_21573_().m_26573_();
        p.m_5893_(new SimpleMenuProvider((id, inv, pl) -> new AzamatMenu(id, inv, this),
                Component.m_237113_("Азамат • сөмке және бұйрықтар")));
    }

    @Override
    protected void m_8097_() {
        // Registers the defaults: no friend, following, not resting. AzamatHelmet.define is called
        // in the same registration step.
        super.m_8097_();
        f_19804_.m_135372_(FRIEND, Optional.empty());
        f_19804_.m_135372_(FOLLOW, true);
        f_19804_.m_135372_(HOME_REST, false);
        AzamatHelmet.define(this);
    }

    public boolean hasFriend() { return f_19804_.m_135370_(FRIEND).isPresent(); }
    public boolean isFollowing() { return f_19804_.m_135370_(FOLLOW); }
    /**
     * Returns null when there is no friend; callers check hasFriend first before comparing UUIDs.
     */
    public UUID friendId() { return f_19804_.m_135370_(FRIEND).orElse(null); }
    /**
     * Resolves the friend's UUID through his level; callers treat a null result as the friend
     * being absent.
     */
    public Player friendPlayer() { return hasFriend() ? m_9236_().m_46003_(friendId()) : null; }
    public Vec3 guardPost() { return post; }

    /** Entities he never attacks: steppe NPCs, himself, his friend and the friend's allies. */
    public boolean protects(Entity e) {
        if (e instanceof PreviewGirlEntity || e instanceof SteppeTraderEntity) return true;
        // && binds tighter than ||, so the UUID comparison runs only when a friend exists.
        if (e == this || hasFriend() && e.m_20148_().equals(friendId())) return true;
        // Another Azamat who shares the same friend counts as kin.
        if (e instanceof AzamatEntity other && hasFriend() && friendId().equals(other.friendId())) return true;
        // Tamed animals owned by the friend are spared.
        if (e instanceof TamableAnimal t && hasFriend()
                && friendId().equals(t.m_21805_())) return true;
        Player friend = friendPlayer();
        // Anything the friend's own alliance check accepts is also protected; without an online
        // friend this last test is false.
        return friend != null && friend.m_7307_(e);
    }

    /** Vanilla targeting checks alliances too. */
    @Override public boolean m_7307_(Entity e) { return protects(e) || super.m_7307_(e); }

    /** Any living enemy in range, except kin and creative/spectator players. */
    public boolean canDefendAgainst(LivingEntity e) {
        // Rejects null, dead or protected entities and any entity that counts him as an ally, so
        // alliances are checked in both directions.
        if (e == null || !e.m_6084_() || protects(e) || e.m_7307_(this)) return false;
        if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) return false;
        // Staying: only enemies within 16 blocks of the post (256 = 16²). An enemy 15 blocks away
        // gives 225 and qualifies; one 17 blocks away gives 289 and does not.
        if (!isFollowing()) return e.m_20182_().m_82557_(post) <= 256;
        Player friend = friendPlayer();
        // Following: the enemy must be within 24 blocks of the friend and he within 30 blocks of
        // the friend; an offline friend rules out every target.
        return friend != null && e.m_20280_(friend) <= 24 * 24 && m_20280_(friend) < 30 * 30;
    }

    /** No defending without a friend, while speaking, with the bag open or in the car. */
    void updateDefense() {
        // Each of these cases also clears an existing target, so no fight carries over into
        // speaking, the bag or the car.
        if (!hasFriend() || friendCeremony() || bagOpen || m_20202_() instanceof CarEntity
                || (carGoal != null && carGoal.m_8036_())) { m_6710_(null); return; }
        LivingEntity cur = m_5448_();
        // A still-valid target is kept, so he does not switch targets on every scan.
        if (cur != null && canDefendAgainst(cur)) return;
        m_6710_(null);
        Player friend = friendPlayer();
        if (friend != null) {
            LivingEntity hit = friend.m_21188_();   // what just hit the player ...
            // The friend's attacker counts only if the attack was within the last 100 ticks of the
            // friend's own tick counter.
            if (friend.f_19797_ - friend.m_21213_() < 100 && canDefendAgainst(hit)) { m_6710_(hit); return; }
            LivingEntity by = friend.m_21214_();    // ... or what the player just hit
            // What the friend struck counts only if it is a Monster, so hitting a passive mob does
            // not enlist him.
            if (friend.f_19797_ - friend.m_21215_() < 100 && by instanceof Monster && canDefendAgainst(by)) { m_6710_(by); return; }
        }
        // Otherwise the nearest defendable Monster within 14 blocks of his bounding box that he
        // has line of sight to.
        m_9236_().m_6443_(Monster.class, m_20191_().m_82400_(14),
                this::canDefendAgainst).stream()
                .filter(mob -> m_21574_().m_148306_(mob)) // not through stone
                .min(Comparator.comparingDouble(this::m_20280_)).ifPresent(this::m_6710_);
    }
    /**
     * Changes the given stack in place and returns the same stack: damage value 0 plus the
     * Unbreakable tag.
     */
    private ItemStack unbreakable(ItemStack s) { s.m_41721_(0); s.m_41784_().m_128379_("Unbreakable", true); return s; }

    public void putSwordAway() {
        if (!hasFriend()) return;
        // This empties the hand when it holds the sword type.
        if (m_21205_().m_150930_(Items.f_42388_)) m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
    }

    /**
     * Delegates to holdGun, so the AKM is what ends up in hand.
     */
    public void holdBow() { holdGun(); }

    public void holdGun() {
        // Replaces the main hand only when it does not already hold the AKM, so repeated shots do
        // not create a new stack each time.
        if (hasFriend() && !m_21205_().m_150930_(KiizUi.AKM.get()))
            m_8061_(EquipmentSlot.MAINHAND, new ItemStack(KiizUi.AKM.get()));
    }

    /** Holster only a weapon he actually owns. */
    public void putGunAway() {
        // Skipped during the friend ceremony so the gifted sword stays in hand while his line
        // plays.
        if (friendCeremony() || !hasFriend()) return;
        // Clears the hand only for his own three weapon types; any other item he holds is left
        // alone.
        if (m_21205_().m_150930_(KiizUi.AKM.get()) || m_21205_().m_150930_(Items.f_42388_)
                || m_21205_().m_150930_(Items.f_42411_))
            m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
    }

    /** Fires the AKM at a visible target in range that he may defend against. */
    public void fireAt(LivingEntity target) {
        // Needs a defendable target in line of sight within 28 blocks (784 squared).
        if (!canDefendAgainst(target) || !m_21574_().m_148306_(target)
                || m_20280_(target) > 28.0 * 28.0) return;
        holdGun();
        // The shot starts 0.12 below eye height.
        Vec3 eye = new Vec3(m_20185_(), m_20188_() - 0.12, m_20189_());
        // Aims at 55% of the target's height; a 1.8-tall target is aimed at 0.99 above its feet.
        Vec3 to = target.m_20182_().m_82520_(0, target.m_20206_() * 0.55, 0);
        BlockHitResult block = m_9236_().m_45547_(new ClipContext(eye, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // A wall stops the fictional bullet; the visible tracer ends on that wall.
        Vec3 end = block.m_6662_() == HitResult.Type.MISS ? to : block.m_82450_();
        // Finds the first living entity other than himself along the path, using his box swept
        // along the shot and widened by 1; this may be an entity in front of the intended target.
        EntityHitResult ehr = ProjectileUtil.m_37304_(m_9236_(), this, eye, end,
                m_20191_().m_82369_(end.m_82546_(eye)).m_82400_(1), e ->
                e instanceof LivingEntity && e != this && e.m_6084_());
        // Whatever was hit must itself be defendable, so a friend or ally standing in the line
        // takes no damage.
        if (ehr != null && ehr.m_82443_() instanceof LivingEntity le && canDefendAgainst(le)) {
            // Zeroing the invulnerability timer lets each rapid shot deal its 4 damage.
            le.f_19802_ = 0; le.m_6469_(m_269291_().m_269333_(this), 4.0F);
        }
        m_9236_().m_7605_(this, (byte) 65); // everyone near sees the AKM recoil
        // Server-only and rate-limited to every 63 ticks: a shot at time 1000 sets the next
        // allowed sound to 1063, so shots from 1001 to 1062 are silent.
        if (!m_9236_().f_46443_ && m_9236_().m_46467_() >= nextAkmSound) {
            nextAkmSound = m_9236_().m_46467_() + 63; akmSoundsPlayed++;
            m_9236_().m_6263_(null, m_20185_(), m_20188_(), m_20189_(), KiizUi.AKM_FIRE.get(),
                    SoundSource.NEUTRAL, 0.85F, 1.0F);
        }
        // A cosmetic tracer from the muzzle to the end of the shot.
        if (m_9236_() instanceof ServerLevel sl) {
            // Six particles evenly spaced from one sixth of the way to the end point; none at the
            // muzzle itself.
            Vec3 step = end.m_82546_(eye);
            for (int i = 1; i <= 6; i++) {
                Vec3 p = eye.m_82549_(step.m_82490_(i / 6.0));
                sl.m_8767_(ParticleTypes.f_123797_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
            }
        }
    }

    /** Warps to a safe spot near the player. */
    boolean teleportNear(Player bro) { return NpcSafety.near(this, bro); }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The home position goes in under StayHome, and HomeLiving.read restores it on load.
        HomeLiving.save(tag, "StayHome", stayHome, this);
        // A fixed 27-slot list mirrors the backpack, so empty slots save as empty.
        NonNullList<ItemStack> list = NonNullList.m_122780_(27, ItemStack.f_41583_);
        for (int i = 0; i < 27; i++) list.set(i, backpack.m_8020_(i));
        CompoundTag b = new CompoundTag(); ContainerHelper.m_18973_(b, list); tag.m_128365_("AzamatBackpack", b);
        // Each greeted player is stored as a compound holding a single Player UUID.
        ListTag g = new ListTag();
        for (UUID u : greeted) { CompoundTag e = new CompoundTag(); e.m_128362_("Player", u); g.add(e); }
        tag.m_128365_("GreetedPlayers", g);
        // Friend data is written only when a friend exists; the load side uses the AzamatFriend
        // key to tell whether he has one.
        if (hasFriend()) {
            tag.m_128362_("AzamatFriend", friendId());
            tag.m_128379_("FollowFriend", isFollowing());
            tag.m_128347_("PostX", post.f_82479_);
            tag.m_128347_("PostY", post.f_82480_);
            tag.m_128347_("PostZ", post.f_82481_);
            tag.m_128365_("FriendSword", friendSword.m_41739_(new CompoundTag()));
            tag.m_128365_("FriendBow", friendBow.m_41739_(new CompoundTag()));
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        stayHome = HomeLiving.read(tag, "StayHome", this);
        // A loaded NPC never starts asleep; sleep is a later explicit order.
        homeResting(false);
        // The yurt and car offers' stored values are read out before the offer list is cleared and
        // rebuilt by addTrades, so the list always ends up as the same three offers. The book
        // offer always gets 0.
        int yurtPrice = 0, carPrice = 0;
        for (MerchantOffer o : m_6616_()) {
            if (o.m_45368_().m_150930_(KiizUi.YURT_ITEM.get())) yurtPrice = o.m_45371_();
            else if (o.m_45368_().m_150930_(KiizUi.CAR_ITEM.get())) carPrice = o.m_45371_();
        }
        m_6616_().clear(); addTrades(yurtPrice, carPrice);
        // Cleared first so slots missing from the tag come out empty instead of keeping old items.
        backpack.m_6211_();
        NonNullList<ItemStack> list = NonNullList.m_122780_(27, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag.m_128469_("AzamatBackpack"), list);
        for (int i = 0; i < 27; i++) backpack.m_6836_(i, list.get(i));
        greeted.clear(); nearby.clear();
        // Type 10 selects compound entries; entries without a Player UUID are skipped.
        for (Tag t : tag.m_128437_("GreetedPlayers", 10)) {
            CompoundTag e = (CompoundTag) t;
            if (e.m_128403_("Player")) greeted.add(e.m_128342_("Player"));
        }
        // When the tag names a friend but has no greeted list, the friend is treated as already
        // greeted.
        if (!tag.m_128441_("GreetedPlayers") && tag.m_128403_("AzamatFriend"))
            greeted.add(tag.m_128342_("AzamatFriend")); // don't re-greet an existing friend
        if (tag.m_128403_("AzamatFriend")) {
            f_19804_.m_135381_(FRIEND, Optional.of(tag.m_128342_("AzamatFriend")));
            // A missing FollowFriend key defaults to following.
            f_19804_.m_135381_(FOLLOW, !tag.m_128441_("FollowFriend") || tag.m_128471_("FollowFriend"));
            post = new Vec3(tag.m_128459_("PostX"), tag.m_128459_("PostY"), tag.m_128459_("PostZ"));
            // The saved sword is used when present; otherwise a new stack of that item type is
            // made. Both are made unbreakable.
            friendSword = unbreakable(tag.m_128441_("FriendSword")
                    ? ItemStack.m_41712_(tag.m_128469_("FriendSword")) : new ItemStack(Items.f_42388_));
            friendBow = unbreakable(new ItemStack(Items.f_42411_));
            // Runs after the sword is restored; with no ceremony active, the hand is cleared if it
            // holds one of his weapons.
            putGunAway(); // a loaded friend starts with empty hands
            // A friend is invulnerable, drops nothing and picks nothing up.
            m_20331_(true); m_21409_(EquipmentSlot.MAINHAND, 0.0F);
            m_21553_(false);
        }
    }

    public AzamatEntity(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
        NpcSafety.snow(this);
        // Paths avoid water, lava and fire.
        m_21441_(BlockPathTypes.WATER, -1.0F); m_21441_(BlockPathTypes.LAVA, -1.0F); m_21441_(BlockPathTypes.DAMAGE_FIRE, -1.0F);
        m_6593_(Component.m_237113_("Азамат"));
        m_20340_(true);
        m_21530_();
        m_35891_(0); // no despawn countdown: he lives here
        if (m_21573_() instanceof GroundPathNavigation nav) nav.m_26477_(true);
    }

    /**
     * Supplies GirlNavigation, which m_6478_ relies on for safeMovement.
     */
    @Override protected PathNavigation m_6037_(Level level) { return new GirlNavigation(this, level); }

    /**
     * Clamping is skipped on the client, when m_20159_ holds, or when the navigation is some other
     * type.
     */
    @Override public void m_6478_(MoverType type, Vec3 movement) {
        // Server side: let the navigation keep the movement off unsafe ledges.
        if (!m_9236_().f_46443_ && !m_20159_() && f_21344_ instanceof GirlNavigation nav)
            movement = nav.safeMovement(movement);
        super.m_6478_(type, movement);
    }

    /**
     * Lower numbers take precedence in the goal selector, so the car goal (1) outranks greeting,
     * trading and the companion goal.
     */
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(0, new OpenDoorGoal(this, true)); // respect doors, close behind us
        this.carGoal = new CompanionCarGoal(this);
        this.f_21345_.m_25352_(1, carGoal);
        this.f_21345_.m_25352_(3, new CompanionGoal(this));
        this.f_21345_.m_25352_(4, new AzamatHomeGoal(this));
        // Claims both MOVE and LOOK, so lower-priority goals using either flag yield while a
        // greeting runs.
        this.f_21345_.m_25352_(2, new Goal() { // greet: stop and turn to the player while not fighting
            { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
            // Runs only without a combat target, while the greeted player is alive, within 8
            // blocks and before greetingUntil.
            public boolean m_8036_() { return m_5448_() == null && greetingPlayer != null
                    && greetingPlayer.m_6084_() && m_9236_().m_46467_() < greetingUntil
                    && m_20280_(greetingPlayer) < 8 * 8; }
            public void m_8037_() { m_21573_().m_26573_();
                m_21563_().m_24960_(greetingPlayer, 40.0F, 40.0F);
                // Turn the whole body toward the player.
                double dx = greetingPlayer.m_20185_() - m_20185_(), dz = greetingPlayer.m_20189_() - m_20189_();
                // Converts the atan2 angle to the game's yaw convention by subtracting 90: a
                // player straight along +Z (dx 0, dz 1) gives 90 - 90 = 0.
                float want = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90);
                // Blends the current yaw toward the wanted yaw with factor 0.35 each tick instead
                // of snapping.
                m_146922_(Mth.m_14189_(0.35F, m_146908_(), want));
                m_5618_(m_146908_()); }
            // Clearing the player when the goal stops keeps it from starting again until the next
            // greeting.
            public void m_8041_() { greetingPlayer = null; }
        });
        this.f_21345_.m_25352_(2, new TradeWithPlayerGoal(this));
        this.f_21345_.m_25352_(2, new LookAtTradingPlayerGoal(this));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
    }

    /**
     * Fresh offers start with value 0 for both the yurt and the car.
     */
    protected void m_7604_() { addTrades(0, 0); }
    /**
     * Three offers, each costing one of the same item, with unlimited uses and no experience.
     */
    private void addTrades(int yurtPrice, int carPrice) {
        this.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42415_), ItemStack.f_41583_,
                new ItemStack(KiizUi.YURT_ITEM.get()), yurtPrice, Integer.MAX_VALUE, 0, 0.0F));
        this.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42415_), ItemStack.f_41583_,
                new ItemStack(KiizUi.CAR_ITEM.get()), carPrice, Integer.MAX_VALUE, 0, 0.0F));
        this.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42415_), ItemStack.f_41583_,
                new ItemStack(Furniture.BOOK.get()), 0, Integer.MAX_VALUE, 0, 0.0F));
    }

    /** Buying the yurt brings a gift, a chat line, a voice line and a nod. */
    @Override
    public void m_6996_(MerchantOffer offer) {
        super.m_6996_(offer);
        Player buyer = m_7962_();
        // Only a yurt purchase on the server, with a known buyer, triggers the gift.
        if (!m_9236_().f_46443_ && buyer != null && offer.m_45368_().m_150930_(KiizUi.YURT_ITEM.get())) {
            ItemStack apples = new ItemStack(Items.f_42436_, 5);
            // add shrinks the stack by what fits, so apples are left over only when the inventory is
            // full.
            buyer.m_150109_().m_36054_(apples); // inventory takes what fits
            if (!apples.m_41619_()) { // the rest is dropped for the buyer
                ItemEntity drop = buyer.m_36176_(apples, false);
                if (drop != null) { drop.m_266426_(buyer.m_20148_()); drop.m_32061_(); }
            }
            buyer.m_5661_(Component.m_237113_("Азамат: Киіз үйің құтты болсын! Сыйлыққа 5 алтын алма!"), false);
            // A second purchase while the last gift line is still playing queues no new line; two
            // buys 100 ticks apart give one line.
            if (m_9236_().m_46467_() >= giftVoiceUntil) giftVoicePending = true;
            tickVoice(); // plays now if he is not already speaking
            // Status 62 makes clients set nodTicks to 35.
            m_9236_().m_7605_(this, (byte) 62); // client side assigns his own nod pose
        }
    }

    /**
     * Branch order matters: befriending, then the friend's crouch toggle, then refusal to
     * strangers, then plain use.
     */
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // Hold sword + right-click while he has no friend yet -> friend.
        if (!hasFriend() && held.m_150930_(Items.f_42388_)) {
            if (!m_9236_().f_46443_) {
                f_19804_.m_135381_(FRIEND, Optional.of(player.m_20148_()));
                f_19804_.m_135381_(FOLLOW, true);
                post = m_20182_();
                // Keeps a single-item copy of the held sword as his own, made unbreakable.
                friendSword = unbreakable(held.m_255036_(1));
                friendBow = unbreakable(new ItemStack(Items.f_42411_));
                if (!player.m_150110_().f_35937_) held.m_41774_(1); // he takes the sword
                // From here on he takes no harm, drops no main-hand item and picks nothing up.
                m_20331_(true); m_21553_(false); m_21409_(EquipmentSlot.MAINHAND, 0.0F);
                m_8061_(EquipmentSlot.MAINHAND, friendSword.m_41777_());
                // Cancels any greeting so the greeting goal does not override the friend pose.
                greetingUntil = 0; greetingPlayer = null;
                m_9236_().m_7605_(this, (byte) 63); // client side assigns his own pose
                // Plays at once if his voice is free; otherwise tickVoice plays it once
                // voiceBusyUntil passes.
                friendVoicePending = true; tickVoice();
                player.m_5661_(Component.m_237113_("Азамат: О, рақмет, бауырым! Мен енді сенің досыңмын!"), false);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        // Crouch-use: the permanent on/off — call him to heel or send him to stand in place.
        if (hasFriend() && player.m_6144_()) {
            if (!m_9236_().f_46443_) {
                // Only the friend can toggle; crouch-use by anyone else just earns a refusal line.
                if (player.m_20148_().equals(friendId())) {
                    commandFollow(!isFollowing());
                    player.m_5661_(Component.m_237113_(isFollowing()
                            ? "Азамат: Кеттік, бауырым!" : "Азамат: Осы жерде күтемін."), true);
                } else player.m_5661_(Component.m_237113_("Азамат: Мен досымның айтқанын тыңдаймын."), true);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        if (hasFriend() && !player.m_20148_().equals(friendId())) {
            if (!m_9236_().f_46443_) player.m_5661_(Component.m_237113_("Азамат: Мен досымның айтқанын тыңдаймын."), true);
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        // Reached by the friend or by anyone while he has no friend; the greeting may fail
        // quietly, but the bag always opens.
        if (!m_9236_().f_46443_) { greetPlayer(player); openBag(player); } // plain use -> greeting and backpack
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /** Tick-driven greeting of newly seen players; also tracks who is nearby. */
    void checkGreetings() {
        // Collects the ids of visible players within 6 blocks (36 = 6²).
        Set<UUID> now = new HashSet<>();
        for (Player p : m_9236_().m_6907_()) {
            if (p.m_5833_() || !p.m_6084_() || m_20280_(p) > 36 || !m_21574_().m_148306_(p)) continue;
            UUID id = p.m_20148_();
            // Already greeted or already in range: kept without a new greeting. A new player is
            // kept only if the greeting succeeds, so a failed attempt is retried on the next scan.
            if (!greeted.contains(id) && !nearby.contains(id) && !greetPlayer(p)) continue;
            now.add(id);
        }
        // Players who leave range drop out here.
        nearby = now;
    }

    /** Greet a newly met player (never interrupts a live conversation). Returns true on success. */
    boolean greetPlayer(Player p) {
        long now = m_9236_().m_46467_();
        // Refuses while trading, while any voice line is pending or playing, while fighting,
        // within 100 ticks of the last greeting, or for someone already greeted.
        if (m_9236_().f_46443_ || !m_6084_() || !p.m_6084_() || p.m_5833_() || m_20280_(p) > 36 || !m_21574_().m_148306_(p)
                || m_35306_() || giftVoicePending || friendVoicePending || m_5448_() != null
                || now < voiceBusyUntil || now - lastGreetingTick < 100 || greeted.contains(p.m_20148_())) return false;
        greeted.add(p.m_20148_());
        // The greeting goal runs for 70 ticks and his voice stays busy for 84; the player is
        // marked greeted before any of this.
        lastGreetingTick = now; greetingPlayer = p; greetingUntil = now + 70; voiceBusyUntil = now + 84;
        m_21573_().m_26573_();
        // A friend empties his hand to greet.
        if (hasFriend()) m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        m_21563_().m_24960_(p, 30.0F, 30.0F);
        p.m_5661_(Component.m_237113_("Азамат: Армысың, бауырым!"), true);
        m_9236_().m_7605_(this, (byte) 61); // client side assigns his own pose
        return true;
    }

    /**
     * The friend line is checked first; because it sets voiceBusyUntil, a gift line pending on the
     * same tick waits until that line ends.
     */
    void tickVoice() {
        long now = m_9236_().m_46467_();
        if (!m_9236_().f_46443_ && m_6084_() && friendVoicePending && now >= voiceBusyUntil) {
            // friendSwordUntil matches the line's end, so friendCeremony stays true exactly while
            // the line plays and the sword is in hand.
            friendVoicePending = false; voiceBusyUntil = now + 112; friendSwordUntil = voiceBusyUntil;
            m_8061_(EquipmentSlot.MAINHAND, friendSword.m_41777_());
            friendVoicesPlayed++;
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    KiizUi.AZAMAT_FRIEND.get(), SoundSource.VOICE, 1.0F, 1.0F);
        }
        if (!m_9236_().f_46443_ && m_6084_() && giftVoicePending && now >= voiceBusyUntil) {
            // The gift line holds the voice for 170 ticks.
            giftVoicePending = false; voiceBusyUntil = now + 170; giftVoiceUntil = voiceBusyUntil;
            giftVoicesPlayed++;
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                    KiizUi.AZAMAT_GIFT.get(), SoundSource.VOICE, 1.0F, 1.0F);
        }
    }

    @Override
    public void m_8107_() {
        AzamatHelmet.tick(this);
        m_20095_(); // never burns
        super.m_8107_();
        // Only the client eases the rest blend; the server never reads it.
        if (m_9236_().f_46443_) {
            homeRestOld = homeRestBlend;
            homeRestBlend += ((homeResting() ? 1.0F : 0.0F) - homeRestBlend) * 0.15F;
        }
        // Animation counters count down on both sides.
        if (waveTicks > 0) waveTicks--;
        if (nodTicks > 0) nodTicks--;
        if (doorReachTicks > 0) doorReachTicks--;
        if (gunRecoilTicks > 0) gunRecoilTicks--;
        // Everything below runs only on the server.
        if (m_9236_().f_46443_) return;
        if (carGoal != null) carGoal.tickRiding();
        // CompanionRecovery.remember is called once every 20 ticks.
        if (f_19797_ % 20 == 0) CompanionRecovery.remember(this);
        tickVoice();
        // Holsters outside combat and outside the ceremony.
        if (hasFriend() && !friendCeremony() && m_5448_() == null) putGunAway();
        // Greeting scans and target choice run every 10 ticks.
        if (m_6084_() && f_19797_ % 10 == 0) { checkGreetings(); updateDefense(); }
        if (hasFriend()) {
            // Checked every 20 ticks, only while following, not riding (per m_20159_), with the
            // bag closed, not trading and outside the ceremony.
            if (f_19797_ % 20 == 0 && isFollowing() && !m_20159_() && !bagOpen && !m_35306_()
                    && !friendCeremony()) {
                // Too far from the friend: warp next to him.
                Player bro = friendPlayer();
                // Teleports only when more than 32 blocks from the friend (1024 squared).
                if (bro != null && m_20280_(bro) > 32 * 32) teleportNear(bro);
            }
            // A friend is topped back up to maximum health every tick.
            if (m_21223_() < m_21233_()) m_21153_(m_21233_());
            m_20095_();
            // Fell below the world: back to the friend, or else to the post.
            if (m_20186_() < m_9236_().m_141937_() - 8) {
                Player bro = friendPlayer();
                if (bro == null || !isFollowing() || !teleportNear(bro))
                    m_6021_(post.f_82479_, post.f_82480_, post.f_82481_);
                m_20334_(0, 0, 0);
            }
        }
    }

    /** Client animation events sent by the server. */
    @Override
    public void m_7822_(byte token) {
        // Status 61 starts a wave, 62 a nod, 63 cancels the wave, 64 starts the door reach and 65
        // starts the recoil.
        if (token == 61) waveTicks = AzamatGesture.DURATION;
        else if (token == 62) nodTicks = 35;
        else if (token == 63) waveTicks = 0;
        else if (token == 64) doorReachTicks = 12;
        else if (token == 65) gunRecoilTicks = 5;
        else super.m_7822_(token);
    }

    @Override
    public boolean m_6469_(DamageSource src, float amt) {
        // Void damage and out-of-world kills skip the rest of this override; only a friend keeps
        // him from them.
        if (src.m_269533_(DamageTypeTags.f_268745_)) return !hasFriend() && super.m_6469_(src, amt);
        // This damage type is always ignored.
        if (src.m_276093_(DamageTypes.f_268671_)) return false;
        // A player's hit draws at most one chat line per 40 ticks, even when the damage itself is
        // ignored.
        if (!m_9236_().f_46443_ && src.m_7639_() instanceof Player a
                && m_9236_().m_46467_() - lastReactionTick >= 40) {
            lastReactionTick = m_9236_().m_46467_(); a.m_5661_(Component.m_237113_("Азамат: Әй, ұрма!"), true);
        }
        // A friend takes no damage; otherwise the inherited handling applies.
        return hasFriend() ? false : super.m_6469_(src, amt);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // The helmet is cleared before the inherited removal runs.
        AzamatHelmet.clear(this);
        super.m_142687_(reason);
    }

    @Override public void m_6667_(DamageSource src) {
        // Restores full health and skips the inherited death handling.
        if (hasFriend()) { m_21153_(m_21233_()); return; } // a friend does not die
        super.m_6667_(src);
    }
    /**
     * For a friend, the inherited handling is skipped entirely.
     */
    @Override public void m_6074_() { if (!hasFriend()) super.m_6074_(); }

    // Fire-immune, no fall damage, never removed when far away.
    @Override public boolean m_5825_() { return true; }
    @Override public boolean m_142535_(float fallDistance, float multiplier, DamageSource src) { return false; }
    @Override public boolean m_6785_(double distanceSq) { return false; }

    // Some ordinary sounds are muted for him.
    @Override public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Sounds that NpcSoundPolicy marks as muted never reach the inherited playback.
        if (!NpcSoundPolicy.muted(sound)) super.m_5496_(sound, volume, pitch);
    }

    // Azamat speaks only through his own recorded lines.
    @Override protected SoundEvent m_7515_() { return null; }
    @Override protected SoundEvent m_7975_(DamageSource s) { return null; }
    @Override protected SoundEvent m_5592_() { return null; }
    /**
     * Both of these return the same fixed sound.
     */
    @Override public SoundEvent m_7596_() { return SoundEvents.f_271165_; }
    @Override protected SoundEvent m_6068_(boolean rich) { return SoundEvents.f_271165_; }

    /**
     * The empty body means the inherited behavior never runs for him.
     */
    @Override public void m_35310_() {}
}
