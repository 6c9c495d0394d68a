/*
 * Defines a trader villager whose damage handler always returns false, who trades with players and
 * who, at night, attacks monsters near its village center. Server ticks run defense() for target
 * upkeep, count down the synced attack and gesture values, refresh the daily stock and greet
 * nearby players. Client ticks only ease the rest, travel and motion values that the renderer
 * reads. Rest, gesture and attack state reach clients as synced entity data. Fight deadlines, the
 * greeted set and the stock day stay on the server, and the last two are saved to and loaded from
 * the entity's tag.
 */
package kz.evnovo.kiiz;

import java.util.LinkedHashSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

/**
 * Steppe trader: trades with players and guards its village at night.
 */
public final class SteppeTraderEntity extends AbstractVillager {
    /**
     * Both positions may be null. With no home, the stroll goal may run, and the fall-recovery and
     * rest-on-load steps are skipped. With no center, the night scan and the family dialogue are
     * skipped.
     */
    public BlockPos villageHome, villageCenter;
    /**
     * Synced swing counter, set to 10 on each server-side attack and lowered by one per server
     * tick; attackProgress turns it into a 0 to 1 fraction.
     */
    private static final EntityDataAccessor<Integer> ATTACK =
            SynchedEntityData.m_135353_(SteppeTraderEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced resting flag; setting it true also stops the current path.
     */
    private static final EntityDataAccessor<Boolean> REST =
            SynchedEntityData.m_135353_(SteppeTraderEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Absolute game-time deadlines. fightUntil is always set 200 ticks ahead when a fight starts,
     * and defense() drops the target once it passes.
     */
    long awakeUntil, fightUntil;
    // Where the current fight began; the trader gives up when it strays
    // more than 20 blocks from it.
    private Vec3 fightOrigin; public float restBlend, restBlendOld;
    /**
     * Synced gesture timer, set to 32 on a greeting, trade or opened trade, and stepped one tick
     * toward zero from either sign.
     */
    private static final EntityDataAccessor<Integer> GESTURE =
            SynchedEntityData.m_135353_(SteppeTraderEntity.class, EntityDataSerializers.f_135028_);
    // Players already greeted, so each is greeted only once; the oldest
    // entries are dropped past 64.
    private final LinkedHashSet<UUID> greeted = new LinkedHashSet<>();
    /**
     * Long.MIN_VALUE means no stock has been built yet, so the first refreshStock call always
     * rebuilds it.
     */
    private long stockDay = Long.MIN_VALUE;
    /**
     * Client-only animation values with previous-tick copies for interpolation: travel sums the
     * distance walked, and motion eases toward 1 while walking.
     */
    public float travel, travelOld, motion, motionOld;
    public SteppeTraderEntity(EntityType<? extends SteppeTraderEntity> type, Level level) {
        super(type, level);
        m_21530_();
        NpcSafety.snow(this);
        // Gives water, lava and fire path types a cost of -1f for path finding.
        m_21441_(BlockPathTypes.WATER, -1f); m_21441_(BlockPathTypes.LAVA, -1f); m_21441_(BlockPathTypes.DAMAGE_FIRE, -1f);
        if (m_21573_() instanceof GroundPathNavigation g) g.m_26477_(true);
    }
    @Override protected PathNavigation m_6037_(Level level) { return new GirlNavigation(this, level); }
    @Override public void m_6478_(MoverType type, Vec3 movement) {
        // Only on the server, and only when navigation is a GirlNavigation, movement is passed
        // through its safeMovement filter before the normal move.
        if (!m_9236_().f_46443_ && !m_20159_() && f_21344_ instanceof GirlNavigation nav) movement = nav.safeMovement(movement);
        super.m_6478_(type, movement);
    }
    /**
     * Registers the three synced values with their defaults; they must exist before gesture(),
     * isResting() or attackProgress read them.
     */
    @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(GESTURE, 0); f_19804_.m_135372_(REST, false); f_19804_.m_135372_(ATTACK, 0); }
    public int gesture() { return f_19804_.m_135370_(GESTURE); }
    void gesture(int value) { f_19804_.m_135381_(GESTURE, value); }
    public boolean isResting() { return f_19804_.m_135370_(REST); }
    void resting(boolean value) { f_19804_.m_135381_(REST, value); if (value) m_21573_().m_26573_(); }
    /**
     * Clears rest, holds the trader awake for 200 ticks past the current game time, and stops
     * walking so the trade starts in place.
     */
    void wakeForTrade() { resting(false); awakeUntil = m_9236_().m_46467_() + 200L; m_21573_().m_26573_(); }
    void openTrade(Player player) {
        // No trade opens while another trade is open or while a target is set.
        if (m_35306_() || m_5448_() != null) return;
        wakeForTrade();
        // Rebuilds stock first so a trade begun on a new day shows that day's offers.
        refreshStock(); m_7189_(player); m_21563_().m_24960_(player, 35f, 30f); gesture(32);
        m_45301_(player, m_5446_(), 1);
    }
    /**
     * Damage from a living attacker other than itself wakes the trader, cancels an open trade and
     * starts a 200-tick fight anchored at the current position. It returns false every time, so
     * the hit never applies.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (!m_9236_().f_46443_ && amount > 0f && source.m_7639_() instanceof LivingEntity by && by != this
                && (!(by instanceof Player p) || !p.m_5833_())) {
            resting(false); if (m_35306_()) m_7189_(null);
            fightUntil = m_9236_().m_46467_() + 200L; fightOrigin = m_20182_(); m_6703_(by); m_6710_(by);
        }
        return false;
    }
    float attackProgress(float partialTick) {
        int ticks = f_19804_.m_135370_(ATTACK);
        // Counter 10 gives partialTick/10 at the start of a swing. Counter 5 with partialTick 0.5
        // gives (5 + 0.5) / 10 = 0.55, and the result is clamped to the 0 to 1 range.
        return ticks <= 0 ? 0f : Mth.m_14036_((10 - ticks + partialTick) / 10f, 0f, 1f);
    }
    @Override public boolean m_7327_(Entity entity) { if (!m_9236_().f_46443_) { f_19804_.m_135381_(ATTACK, 10); m_6674_(InteractionHand.MAIN_HAND); } return super.m_7327_(entity); }
    // The trader cannot burn, death restores full health and kill does nothing.
    @Override public boolean m_5825_() { return true; }
    @Override public void m_6667_(DamageSource source) { m_21153_(m_21233_()); }
    @Override public void m_6074_() {}
    /**
     * Runs on the server each tick from the tick method.
     */
    void defense() {
        m_20095_();
        f_19789_ = 0f;
        // Always kept at full health.
        if (m_21223_() < m_21233_()) m_21153_(m_21233_());
        LivingEntity target = m_5448_();
        // The target is dropped when it is dead, in another level, past the fight deadline, more
        // than 24 blocks away, or when the trader has moved more than 20 blocks from fightOrigin;
        // distances are compared as squares, for example 24 * 24 = 576.
        if (target != null && (!target.m_6084_() || target.m_9236_() != m_9236_() || m_9236_().m_46467_() >= fightUntil
                || m_20280_(target) > 24 * 24
                || (fightOrigin != null && m_20182_().m_82557_(fightOrigin) > 20 * 20))) {
            m_6710_(null); m_21573_().m_26573_(); target = null;
        }
        // The monster scan runs once per 20 ticks at night, only when there is no target and a
        // village center is known.
        if (target == null && villageCenter != null && TraderGuardGoal.night(m_9236_().m_46468_()) && f_19797_ % 20 == 0) {
            // Looks within 14 blocks of the trader for living monsters that are inside 40 blocks
            // of the village center, keeps those passing the sensing check, and takes the first.
            Monster hostile = m_9236_().m_6443_(Monster.class, m_20191_().m_82400_(14),
                    monster -> monster.m_6084_() && monster.m_20182_().m_82557_(Vec3.m_82512_(villageCenter)) < 40 * 40)
                    .stream().filter(m_21574_()::m_148306_).findFirst().orElse(null);
            if (hostile != null) { fightOrigin = m_20182_(); fightUntil = m_9236_().m_46467_() + 200L; m_6710_(hostile); resting(false); }
        }
        boolean hostile = m_5448_() != null;
        ItemStack held = m_21205_();
        // The main hand holds the combat item only while a target exists and is emptied otherwise,
        // so the renderer's held-item pass draws nothing in peace.
        if (hostile && !held.m_150930_(Items.f_42388_)) m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42388_));
        else if (!hostile && !held.m_41619_()) m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        // Fallen out of the world: put back in front of the home.
        if (m_20186_() < m_9236_().m_141937_() - 8 && villageHome != null) {
            // The landing spot is six blocks toward negative Z from the home, and it is used only
            // when safeFeet approves it; velocity is zeroed so the fall does not carry on.
            BlockPos feet = villageHome.m_7918_(0, 0, -6);
            if (m_9236_() instanceof ServerLevel level && GirlQuestSpawner.safeFeet(level, feet)) {
                m_6021_(feet.m_123341_() + .5, feet.m_123342_(), feet.m_123343_() + .5); m_20256_(Vec3.f_82478_);
            }
        }
    }
    @Override protected void m_8099_() {
        // Lower numbers win: float first, then melee and door opening, then trading, then guarding
        // and strolling.
        f_21345_.m_25352_(0, new FloatGoal(this)); f_21345_.m_25352_(4, new TraderGuardGoal(this)); f_21345_.m_25352_(1, new MeleeAttackGoal(this, .9, false));
        f_21345_.m_25352_(1, new OpenDoorGoal(this, true)); f_21345_.m_25352_(2, new TradeWithPlayerGoal(this)); f_21345_.m_25352_(2, new LookAtTradingPlayerGoal(this));
        // Strolling is allowed only while the trader has no village home.
        f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, .85) { @Override public boolean m_8036_() { return villageHome == null && super.m_8036_(); } });
        f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8f)); f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }
    @Override protected void m_7604_() {
        // The stock is built from the trader's UUID and the current day number, and that day is
        // kept so refreshStock can tell when it goes stale.
        stockDay = TraderStock.day(m_9236_().m_46468_());
        f_35261_ = TraderStock.create(m_20148_(), stockDay);
    }
    /**
     * Server only, never during an open trade; it rebuilds when no offers exist or the day has
     * changed.
     */
    void refreshStock() { if (!m_9236_().f_46443_ && !m_35306_() && (f_35261_ == null || stockDay != TraderStock.day(m_9236_().m_46468_()))) m_7604_(); }
    @Override protected void m_8058_(MerchantOffer offer) { f_19804_.m_135381_(GESTURE, 32); }
    @Override public boolean m_7826_() { return false; } @Override public boolean m_7862_() { return true; }
    @Override public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) { return null; }
    @Override protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Off-hand clicks and clicks on a dead trader pass through untouched.
        if (hand != InteractionHand.MAIN_HAND || !m_6084_() || m_6162_() || player.m_5833_()) return InteractionResult.PASS;
        // On the server, a click during an open trade is consumed, so a second player cannot start
        // a trade with the same trader.
        if (!m_9236_().f_46443_) if (m_35306_()) return InteractionResult.CONSUME; else {
            wakeForTrade();
            // When the village's family permission has been requested for this player, the family
            // dialogue replaces the trade screen.
            if (villageCenter != null && player instanceof ServerPlayer hero
                    && FamilyPermission.get(hero.m_284548_()).requested(hero.m_284548_(), villageCenter, player)) {
                FamilyDialogue.trader(hero, this);
            } else openTrade(player);
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }
    @Override public void m_8119_() {
        // The position before the tick is kept so the client branch can measure how far the trader
        // moved in this tick.
        double previousX = m_20185_(), previousZ = m_20189_();
        super.m_8119_();
        if (!m_9236_().f_46443_) {
            if (f_19804_.m_135370_(ATTACK) > 0) f_19804_.m_135381_(ATTACK, f_19804_.m_135370_(ATTACK) - 1);
            defense();
            // While a trade is open the awake deadline keeps moving 200 ticks ahead.
            if (m_35306_()) awakeUntil = m_9236_().m_46467_() + 200L;
            if (gesture() != 0) f_19804_.m_135381_(GESTURE, gesture() - Integer.signum(gesture()));
            // Once a second: greet each nearby visible player once, outside the night.
            if (f_19797_ % 20 == 0) {
                refreshStock();// a new day brings new offers
                // Greetings wait until the trader is not trading, not resting, has no target and
                // it is not night.
                if (!m_35306_() && !isResting() && m_5448_() == null && !m_9236_().m_46462_()) {
                    Player near = m_9236_().m_45930_(this, 5d);
                    // The greeted set's add returns false for a player already in it, so the
                    // greeting and gesture happen only for a new player.
                    if (near != null && !near.m_5833_() && m_142582_(near) && greeted.add(near.m_20148_())) {
                        while (greeted.size() > 64) greeted.remove(greeted.iterator().next());
                        f_19804_.m_135381_(GESTURE, 32); m_21563_().m_24960_(near, 35f, 30f);
                        near.m_5661_(Component.m_237113_("Армысың! Менің атым Асылан. Қару-жарақ керек пе?"), false);
                    }
                }
            }
        } else {
            restBlendOld = restBlend;
            // Eases 16% of the remaining gap each tick; from 0 toward 1 it reads 0.16, then
            // 0.2944.
            restBlend += ((isResting() ? 1f : 0f) - restBlend) * .16f;
            travelOld = travel; motionOld = motion;
            double moved = Math.hypot(m_20185_() - previousX, m_20189_() - previousZ);
            // Steps above 0.8 blocks count as teleports and steps under 0.001 as standing still,
            // so neither adds to travel.
            boolean walking = m_20096_() && !m_20159_() && moved > .001 && moved < .8;
            if (walking) travel += moved;
            motion += ((walking ? 1f : 0f) - motion) * .3f;
        }
    }
    @Override public void m_7380_(CompoundTag tag) {
        // Stores the routine data, stock day, resting flag and greeted players; the load method
        // reads back the same keys.
        super.m_7380_(tag); VillageRoutine.save(this, tag); tag.m_128356_("AzaStockDay", stockDay); tag.m_128379_("VillageSleeping", isResting());
        ListTag remembered = new ListTag();
        for (UUID id : greeted) remembered.add(StringTag.m_129297_(id.toString()));
        tag.m_128365_("GreetedPlayers", remembered);
    }
    @Override public void m_7378_(CompoundTag tag) {
        // A missing stock day falls back to Long.MIN_VALUE, which forces the stock to be rebuilt.
        super.m_7378_(tag); VillageRoutine.load(this, tag); stockDay = tag.m_128441_("AzaStockDay") ? tag.m_128454_("AzaStockDay") : Long.MIN_VALUE;
        greeted.clear();
        // List type 8 selects string entries; at most 64 UUIDs are kept, and unparsable strings
        // are skipped.
        for (Tag id : tag.m_128437_("GreetedPlayers", 8)) try { if (greeted.size() < 64) greeted.add(UUID.fromString(id.m_7916_())); } catch (IllegalArgumentException ignored) {}
        // The gesture is reset, and rest is restored only for a homed trader outside the night, so
        // a trader loaded at night wakes up.
        f_19804_.m_135381_(GESTURE, 0); resting(villageHome != null && tag.m_128471_("VillageSleeping") && !TraderGuardGoal.night(m_9236_().m_46468_()));
        m_146762_(0);
    }
    @Override public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Sounds that NpcSoundPolicy marks as muted are dropped before playback.
        if (!NpcSoundPolicy.muted(sound)) super.m_5496_(sound, volume, pitch);
    }
    @Override protected SoundEvent m_7515_() { return null; }
    @Override protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Override protected SoundEvent m_5592_() { return null; }
    @Override public SoundEvent m_7596_() { return SoundEvents.f_271165_; }
    @Override protected SoundEvent m_6068_(boolean trading) { return SoundEvents.f_271165_; }
    public void m_35310_() {}
}
