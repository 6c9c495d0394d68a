// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health, attributes, equipment, effects, travel, death.
package net.minecraft.world.entity;

import net.minecraft.world.level.block.state.BlockState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
	private final AttributeMap attributes;
	private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	public float f_20883_, f_20884_, f_20885_, f_20886_;
	public float f_20900_, f_20901_, f_20902_;
	protected boolean f_20899_;
	public int f_20916_, f_20917_, f_20919_;
	protected boolean f_20890_;
	public boolean f_20911_;
	public InteractionHand f_20912_;
	public int f_20913_;
	protected float f_20898_;
	protected Player f_20888_;
	protected int f_20889_;
	private LivingEntity lastHurtByMob, lastHurtMob;
	private int lastHurtByMobTimestamp, lastHurtMobTimestamp;
	private float speed;
	protected ItemStack f_20935_ = ItemStack.f_41583_;
	protected int f_20936_;
	private InteractionHand usedHand = InteractionHand.MAIN_HAND;
	private BlockPos sleepingPos;
	protected int f_20954_;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
		this.health = m_21233_();
		this.f_20885_ = this.f_20883_ = m_146908_();
		m_274367_(0.6F);
	}

	public static AttributeSupplier.Builder m_21183_() {
		return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
				.m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
	}

	@Override protected void m_8097_() {}

	// ---- attributes / health ----
	public double m_21133_(Attribute a) { return attributes.m_22181_(a); }
	public float m_21223_() { return health; }
	public void m_21153_(float h) { health = Mth.m_14036_(h, 0.0F, m_21233_()); }
	public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
	/**
	 * Forge's heal event is not fired here, so nothing can cancel or change the amount as it can
	 * in the game.
	 */
	public void m_5634_(float amount) { float h = m_21223_(); if (h > 0.0F) m_21153_(h + amount); }
	public boolean m_21224_() { return m_21223_() <= 0.0F; }
	@Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
	public boolean m_6162_() { return false; }
	public boolean m_6040_() { return false; }
	@Override public boolean m_6087_() { return !m_213877_(); }
	@Override public boolean m_6094_() { return m_6084_() && !m_5833_(); }
	public int m_6062_() { return 300; }

	// ---- equipment ----
	public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
	public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack); }
	public Iterable<ItemStack> m_6168_() {
		List<ItemStack> out = new ArrayList<>();
		for (EquipmentSlot s : EquipmentSlot.values()) if (s.m_254934_()) out.add(m_6844_(s));
		return out;
	}
	public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
	public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
	public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
	public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

	// ---- effects ----
	public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); }
	/**
	 * Only stores a new instance or merges into the held one; the game also checks whether the
	 * effect can apply, fires Forge's effect events and runs the added or updated callbacks.
	 */
	public boolean m_147207_(MobEffectInstance inst, Entity source) {
		MobEffectInstance old = activeEffects.get(inst.m_19544_());
		if (old == null) { activeEffects.put(inst.m_19544_(), inst); return true; }
		return old.m_19558_(inst);
	}
	public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
	public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
	public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }
	/**
	 * Expired effects are simply dropped; the game also fires Forge's expiry event and runs a
	 * removal callback.
	 */
	protected void m_21217_() {
		for (MobEffect e : new ArrayList<>(activeEffects.keySet())) {
			MobEffectInstance inst = activeEffects.get(e);
			if (inst != null && !inst.m_19552_(this, () -> {})) activeEffects.remove(e);
		}
	}

	// ---- rotation ----
	@Override public float m_6080_() { return f_20885_; }
	@Override public void m_5616_(float yaw) { f_20885_ = yaw; }
	@Override public void m_5618_(float yaw) { f_20883_ = yaw; }
	public float m_6113_() { return speed; }
	public void m_7910_(float s) { speed = s; }
	public void m_6862_(boolean j) { f_20899_ = j; }
	protected float m_6118_() { return 0.42F; }
	protected void m_6135_() {
		Vec3 v = m_20184_();
		m_20334_(v.f_82479_, m_6118_(), v.f_82481_);
		if (m_20142_()) {
			float r = m_146908_() * ((float) Math.PI / 180F);
			m_20256_(m_20184_().m_82520_(-Mth.m_14031_(r) * 0.2F, 0.0, Mth.m_14089_(r) * 0.2F));
		}
		f_19812_ = true;
	}

	// ---- ticking ----
	@Override
	public void m_8119_() {
		if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
		super.m_8119_();
		if (!m_9236_().f_46443_) m_21217_();
		if (m_6117_()) updateUsingItem();
		m_8107_();
		double dx = m_20185_() - f_19854_, dz = m_20189_() - f_19856_;
		if (dx * dx + dz * dz > 0.0025F) f_20883_ = rotateToward(f_20883_, (float) (Mth.m_14136_(dz, dx) * 180.0F / (float) Math.PI) - 90.0F, 30.0F);
		float diff = Mth.m_14177_(f_20885_ - f_20883_);
		if (diff < -75.0F) f_20883_ = f_20885_ + 75.0F; else if (diff > 75.0F) f_20883_ = f_20885_ - 75.0F;
		// As Forge's sleeping-location check: a sleeper whose bed is gone wakes.
		if (m_5803_() && !checkBedExists()) m_5796_();
		if (m_5803_() && sleepingPos != null) m_6034_(sleepingPos.m_123341_() + 0.5, sleepingPos.m_123342_() + 0.6875, sleepingPos.m_123343_() + 0.5);

		f_19864_ = false;
	}
	private static float rotateToward(float from, float to, float max) {
		float d = Mth.m_14177_(to - from);
		return from + Mth.m_14036_(d, -max, max);
	}

	@Override
	public void m_6075_() {
		f_20884_ = f_20883_; f_20886_ = f_20885_;
		super.m_6075_();
		if (f_19802_ > 0) f_19802_--;
		if (f_20916_ > 0) f_20916_--;
		if (f_20889_ > 0) f_20889_--; else f_20888_ = null;
		if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
		if (m_21224_() && m_9236_().f_46443_ == false) m_6153_();
		if (f_20911_ && ++f_20913_ >= 6) { f_20913_ = 0; f_20911_ = false; }
	}
	protected void m_6153_() {
		f_20919_++;
		if (f_20919_ >= 20 && !m_213877_()) { m_9236_().m_7605_(this, (byte) 60); m_142687_(RemovalReason.KILLED); }
	}

	public void m_8107_() {
		if (f_20954_ > 0) f_20954_--;
		Vec3 v = m_20184_();
		m_20334_(Math.abs(v.f_82479_) < 0.003 ? 0.0 : v.f_82479_, Math.abs(v.f_82480_) < 0.003 ? 0.0 : v.f_82480_, Math.abs(v.f_82481_) < 0.003 ? 0.0 : v.f_82481_);
		if (m_6107_()) { f_20899_ = false; f_20900_ = 0.0F; f_20902_ = 0.0F; }
		else if (m_21515_()) m_6140_();
		if (f_20899_ && m_20096_() && f_20954_ == 0) { m_6135_(); f_20954_ = 10; }
		f_20900_ *= 0.98F; f_20902_ *= 0.98F;
		Vec3 input = new Vec3(f_20900_, f_20901_, f_20902_);
		if (m_6688_() instanceof Player rider && m_6084_()) m_274477_(rider, input);
		else m_7023_(input);
	}
	protected boolean m_6107_() { return m_21224_(); }
	protected void m_6140_() {}

	protected void m_274477_(Player rider, Vec3 input) {
		Vec3 v = m_274312_(rider, input);
		m_274498_(rider, v);
		if (m_6109_()) { m_7910_(m_245547_(rider)); m_7023_(v); }
		else m_20256_(Vec3.f_82478_);
	}
	protected void m_274498_(Player rider, Vec3 input) {}
	protected Vec3 m_274312_(Player rider, Vec3 input) { return input; }
	protected float m_245547_(Player rider) { return m_6113_(); }

	public void m_7023_(Vec3 input) {
		if (!m_6109_() && !(this instanceof Player)) return;
		// Gravity is fixed here, while Forge reads it from its gravity attribute and the game
		// lowers it for a slow-falling entity.
		double g = m_20068_() ? 0.0 : 0.08;
		if (m_20069_()) {
			m_19920_(0.02F, input);
			m_6478_(MoverType.SELF, m_20184_());
			Vec3 v = m_20184_().m_82490_(0.8);
			m_20334_(v.f_82479_, v.f_82480_ - g / 16.0, v.f_82481_);
			return;
		}
		// Ground slipperiness is fixed at 0.6, where the game reads the friction of the block
		// below, so ice gives no extra slide here.
		float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
		float move = m_20096_() ? m_6113_() * (0.21600002F / (0.6F * 0.6F * 0.6F)) : (m_6688_() instanceof Player ? m_6113_() * 0.1F : 0.02F);
		m_19920_(move, input);
		m_6478_(MoverType.SELF, m_20184_());
		Vec3 v = m_20184_();
		m_20334_(v.f_82479_ * friction, (v.f_82480_ - g) * 0.98, v.f_82481_ * friction);
	}

	@Override
	public boolean m_142535_(float distance, float multiplier, DamageSource source) {
		// Applies no jump-boost reduction and fires no Forge fall event, unlike the game; e.g.
		// distance 5.5 with multiplier 1 gives ceil(2.5) = 3 damage.
		int dmg = Mth.m_14167_((distance - 3.0F) * multiplier);
		if (dmg <= 0) return false;
		m_6469_(source, dmg);
		return true;
	}

	// ---- riding ----
	@Override
	public void m_8127_() {
		Entity old = m_20202_();
		super.m_8127_();
		if (old != null && old != m_20202_() && !m_9236_().f_46443_) {
			Vec3 to = m_213877_() ? m_20182_() : old.m_213877_() ? old.m_20182_() : old.m_7688_(this);
			m_6027_(to.f_82479_, to.f_82480_, to.f_82481_);
		}
	}
	@Override
	public void m_6083_() {
		super.m_6083_();
		f_19789_ = 0.0F;
	}

	// ---- damage / death ----
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
		if (!(this instanceof Player) && MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
		if (m_5803_()) m_5796_();
		boolean fresh = true;
		if (f_19802_ > 10) {
			if (amount <= f_20898_) return false;
			m_6475_(source, amount - f_20898_);
			f_20898_ = amount;
			fresh = false;
		} else {
			f_20898_ = amount;
			f_19802_ = 20;
			m_6475_(source, amount);
			f_20916_ = f_20917_ = 10;
		}
		m_5834_();
		Entity attacker = source.m_7639_();
		if (attacker instanceof LivingEntity le) m_6703_(le);
		if (attacker instanceof Player p) { f_20889_ = 100; f_20888_ = p; }
		if (fresh) {
			m_9236_().m_7605_(this, (byte) 2);
			if (attacker != null && source.m_7640_() != null) m_147240_(0.4, attacker.m_20185_() - m_20185_(), attacker.m_20189_() - m_20189_());
		}
		if (m_21224_()) {
			SoundEvent s = m_5592_();
			if (s != null) m_5496_(s, m_6121_(), m_6100_());
			m_6667_(source);
		} else if (fresh) {
			SoundEvent s = m_7975_(source);
			if (s != null) m_5496_(s, m_6121_(), m_6100_());
		}
		return true;
	}
	/**
	 * Subtracts the raw amount, e.g. 20 health minus 6 leaves 14; the game first applies armor,
	 * resistance and absorption and fires Forge's hurt and damage events.
	 */
	protected void m_6475_(DamageSource source, float amount) {
		if (m_6673_(source) || amount <= 0) return;
		m_21153_(m_21223_() - amount);
	}
	public void m_147240_(double strength, double dx, double dz) {
		strength *= 1.0 - m_21133_(Attributes.f_22278_);
		if (strength <= 0.0) return;
		f_19812_ = true;
		Vec3 v = m_20184_(), push = new Vec3(dx, 0.0, dz).m_82541_().m_82490_(strength);
		m_20334_(v.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_, v.f_82481_ / 2.0 - push.f_82481_);
	}
	public void m_6667_(DamageSource source) {
		if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
		if (m_213877_() || f_20890_) return;
		f_20890_ = true;
		if (!m_9236_().f_46443_) {
			Entity killer = source.m_7639_();
			if (killer instanceof LivingEntity le) le.m_5993_(this, 0, source);
			m_6668_(source);
		}
		m_9236_().m_7605_(this, (byte) 3);
		m_20124_(Pose.DYING);
	}
	public void m_5993_(Entity killed, int score, DamageSource source) {}
	protected void m_6668_(DamageSource source) {
		captureDrops(new ArrayList<>());
		boolean recent = f_20889_ > 0;
		m_7625_(source, recent);
		// Looting is always 0 here, where Forge asks its looting hook, and no experience is
		// dropped as the game does.
		m_7472_(source, 0, recent);
		m_5907_();
		Collection<ItemEntity> drops = captureDrops(null);
		if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, recent))) drops.forEach(e -> m_9236_().m_7967_(e));
	}
	protected void m_7625_(DamageSource source, boolean recentlyHit) {}
	protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}
	protected void m_5907_() {}
	@Override public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }

	public void m_6703_(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = f_19797_; }
	public LivingEntity m_21188_() { return lastHurtByMob; }
	public int m_21213_() { return lastHurtByMobTimestamp; }
	public void m_21335_(Entity e) { lastHurtMob = e instanceof LivingEntity le ? le : null; lastHurtMobTimestamp = f_19797_; }
	public LivingEntity m_21214_() { return lastHurtMob; }
	public int m_21215_() { return lastHurtMobTimestamp; }
	public Player lastHurtByPlayer() { return f_20888_; }

	protected SoundEvent m_7975_(DamageSource source) { return null; }
	protected SoundEvent m_5592_() { return null; }
	protected float m_6121_() { return 1.0F; }
	public float m_6100_() { return (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.0F; }

	@Override
	public void m_7822_(byte id) {
		if (id == 2) { f_20916_ = f_20917_ = 10; }
		else if (id == 3) { m_21153_(0.0F); m_6667_(m_269291_().m_287172_()); }
		else if (id == 60) {}
		else super.m_7822_(id);
	}

	// ---- swing / use item ----
	public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }
	public void m_21011_(InteractionHand hand, boolean updateSelf) {
		// updateSelf is ignored and no swing is sent to watching clients as a server does in the
		// game; 3 is half of a fixed 6-tick swing that the game varies with haste and mining
		// fatigue.
		if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) {
			f_20913_ = -1; f_20911_ = true; f_20912_ = hand;
		}
	}
	public void m_6672_(InteractionHand hand) {
		ItemStack stack = m_21120_(hand);
		if (stack.m_41619_() || m_6117_()) return;
		LivingEntityUseItemEvent.Start ev = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
		if (MinecraftForge.EVENT_BUS.post(ev) || ev.getDuration() <= 0) return;
		f_20935_ = stack;
		f_20936_ = ev.getDuration();
		usedHand = hand;
	}
	private void updateUsingItem() {
		ItemStack held = m_21120_(usedHand);
		if (held != f_20935_) { m_5810_(); return; }
		if (--f_20936_ <= 0 && !m_9236_().f_46443_) m_8095_();
	}
	protected void m_8095_() {
		if (f_20935_.m_41619_() || !m_6117_()) return;
		ItemStack copy = f_20935_.m_41777_();
		ItemStack result = f_20935_.m_41671_(m_9236_(), this);
		if (result != f_20935_ || result != copy) m_21008_(usedHand, result);
		m_5810_();
	}
	public boolean m_6117_() { return !f_20935_.m_41619_(); }
	public void m_5810_() { f_20935_ = ItemStack.f_41583_; f_20936_ = 0; }
	public ItemStack m_5584_(Level level, ItemStack food) {
		if (food.m_41614_()) {
			if (!level.f_46443_)
				for (var p : food.m_41720_().m_41473_().m_38749_()) if (level.f_46441_.m_188501_() < p.getSecond()) m_7292_(new MobEffectInstance(p.getFirst()));
			// Shrinks the stack even for a creative-mode player, which the game skips, and plays
			// no eating sound.
			food.m_41774_(1);
		}
		return food;
	}

	// ---- sleeping ----
	public Optional<BlockPos> m_21257_() { return Optional.ofNullable(sleepingPos); }
	public void m_21250_(BlockPos pos) { sleepingPos = pos; }
	public void m_21251_() { sleepingPos = null; }
	public boolean m_5803_() { return sleepingPos != null; }
	private boolean checkBedExists() { BlockState s = m_9236_().m_8055_(sleepingPos); return s.m_60734_().isBed(s, m_9236_(), sleepingPos, this); }
	public void m_5802_(BlockPos pos) {
		if (m_20159_()) m_8127_();
		BlockState bed = m_9236_().m_8055_(pos);
		if (bed.m_60734_().isBed(bed, m_9236_(), pos, this)) bed.m_60734_().setBedOccupied(bed, m_9236_(), pos, this, true);
		m_20124_(Pose.SLEEPING);
		m_21250_(pos);
		m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6875, pos.m_123343_() + 0.5);
		m_20256_(Vec3.f_82478_);
		f_19812_ = true;
	}
	public void m_5796_() {
		BlockPos pos = sleepingPos;
		if (pos != null && checkBedExists()) { BlockState bed = m_9236_().m_8055_(pos); bed.m_60734_().setBedOccupied(bed, m_9236_(), pos, this, false); }
		m_20124_(Pose.STANDING);
		m_21251_();
		// Puts the waking entity back on the bed's top centre, whereas the game looks for a free
		// stand-up spot beside the bed.
		if (pos != null) m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6875, pos.m_123343_() + 0.5);
	}

	// ---- sight ----
	public boolean m_142582_(Entity other) {
		if (other.m_9236_() != m_9236_()) return false;
		Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_()), to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
		if (to.m_82554_(from) > 128.0) return false;
		return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
	}

	// ---- NBT ----
	@Override
	public void m_7380_(CompoundTag tag) {
		// Attributes and absorption are not saved here as the game does, while the hand and armor
		// lists, which the game saves in Mob, are written for every living entity.
		tag.m_128350_("Health", m_21223_());
		tag.m_128405_("HurtTime", f_20916_);
		tag.m_128405_("HurtByTimestamp", lastHurtByMobTimestamp);
		tag.m_128405_("DeathTime", f_20919_);
		net.minecraft.nbt.ListTag hand = new net.minecraft.nbt.ListTag(), armor = new net.minecraft.nbt.ListTag();
		for (EquipmentSlot s : EquipmentSlot.values()) {
			CompoundTag t = new CompoundTag();
			ItemStack st = equipment.get(s);
			if (st != null && !st.m_41619_()) st.m_41739_(t);
			(s.m_254934_() ? armor : hand).add(t);
		}
		tag.m_128365_("HandItems", hand);
		tag.m_128365_("ArmorItems", armor);
		net.minecraft.nbt.ListTag effects = new net.minecraft.nbt.ListTag();
		for (MobEffectInstance e : activeEffects.values()) effects.add(e.m_19555_(new CompoundTag()));
		if (!effects.isEmpty()) tag.m_128365_("ActiveEffects", effects);
		if (sleepingPos != null) { tag.m_128405_("SleepingX", sleepingPos.m_123341_()); tag.m_128405_("SleepingY", sleepingPos.m_123342_()); tag.m_128405_("SleepingZ", sleepingPos.m_123343_()); }
	}
	@Override
	public void m_7378_(CompoundTag tag) {
		// Assigned without the clamp of the setter the game uses, so Health 30 with a max of 20
		// stays 30 here.
		if (tag.m_128425_("Health", 99)) health = tag.m_128457_("Health");
		f_20916_ = tag.m_128451_("HurtTime");
		f_20919_ = tag.m_128451_("DeathTime");
		lastHurtByMobTimestamp = tag.m_128451_("HurtByTimestamp");
		if (tag.m_128425_("HandItems", 9) && tag.m_128425_("ArmorItems", 9)) {
			net.minecraft.nbt.ListTag hand = tag.m_128437_("HandItems", 10), armor = tag.m_128437_("ArmorItems", 10);
			int h = 0, a = 0;
			for (EquipmentSlot s : EquipmentSlot.values()) {
				net.minecraft.nbt.ListTag list = s.m_254934_() ? armor : hand;
				int i = s.m_254934_() ? a++ : h++;
				if (i < list.size()) equipment.put(s, ItemStack.m_41712_(list.m_128728_(i)));
			}
		}
		if (tag.m_128425_("ActiveEffects", 9)) {
			net.minecraft.nbt.ListTag list = tag.m_128437_("ActiveEffects", 10);
			for (int i = 0; i < list.size(); i++) {
				MobEffectInstance e = MobEffectInstance.m_19560_(list.m_128728_(i));
				if (e != null) activeEffects.put(e.m_19544_(), e);
			}
		}
		if (tag.m_128425_("SleepingX", 99)) {
			sleepingPos = new BlockPos(tag.m_128451_("SleepingX"), tag.m_128451_("SleepingY"), tag.m_128451_("SleepingZ"));
			m_20124_(Pose.SLEEPING);
		}
	}
}
