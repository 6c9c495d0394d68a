// Stand-in for Minecraft's net.minecraft.world.entity.Mob: goal selectors, navigation, controls, target, persistence.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
	public final GoalSelector f_21345_;
	public final GoalSelector f_21346_;
	protected LookControl f_21365_;
	protected MoveControl f_21342_;
	protected JumpControl f_21343_;
	protected PathNavigation f_21344_;
	private final Sensing sensing;
	private LivingEntity target;
	private boolean persistenceRequired, canPickUpLoot, noAi;
	private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
	private final Map<BlockPathTypes, Float> pathfindingMalus = new HashMap<>();
	public int f_21363_;
	protected int f_21364_;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.f_21345_ = new GoalSelector();
		this.f_21346_ = new GoalSelector();
		this.f_21365_ = new LookControl(this);
		this.f_21342_ = new MoveControl(this);
		this.f_21343_ = new JumpControl(this);
		this.f_21344_ = m_6037_(level);
		this.sensing = new Sensing(this);
		if (level != null && !level.f_46443_) m_8099_();
	}

	public static AttributeSupplier.Builder m_21552_() {
		return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
	}

	protected void m_8099_() {}
	protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }
	public LookControl m_21563_() { return f_21365_; }
	public MoveControl m_21566_() { return f_21342_; }
	public PathNavigation m_21573_() { return f_21344_; }
	public Sensing m_21574_() { return sensing; }

	public LivingEntity m_5448_() { return target; }
	public void m_6710_(LivingEntity target) { this.target = target; }

	// ---- flags ----
	public void m_21530_() { persistenceRequired = true; }
	public boolean m_21532_() { return persistenceRequired; }
	public void m_21553_(boolean v) { canPickUpLoot = v; }
	public void m_21557_(boolean v) { noAi = v; }
	public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
	protected float m_21519_(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }
	public float m_21439_(BlockPathTypes type) { Float f = pathfindingMalus.get(type); return f == null ? type.m_77124_() : f; }
	public void m_21441_(BlockPathTypes type, float malus) { pathfindingMalus.put(type, malus); }
	public boolean m_6785_(double distanceSq) { return true; }
	public boolean m_6573_(Player player) { return !m_21532_(); }
	@Override public boolean m_21515_() { return super.m_21515_() && !noAi; }

	// ---- interaction ----
	@Override
	public InteractionResult m_6096_(Player player, InteractionHand hand) {
		// The game's interact first handles leads and spawn eggs before calling the mob's own
		// handler; this one goes straight to the handler.
		if (!m_6084_()) return InteractionResult.PASS;
		InteractionResult r = m_6071_(player, hand);
		return r.m_19077_() ? r : super.m_6096_(player, hand);
	}
	protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

	/**
	 * Damage and knockback here come from attributes alone, whereas the game's attack also adds
	 * enchantment damage and knockback bonuses and sets the target on fire for fire aspect.
	 */
	public boolean m_7327_(Entity target) {
		float dmg = (float) m_21133_(Attributes.f_22281_);
		float kb = (float) m_21133_(Attributes.f_22282_);
		boolean hit = target.m_6469_(m_269291_().m_269333_(this), dmg);
		if (hit) {
			if (kb > 0.0F && target instanceof LivingEntity le) {
				float r = m_146908_() * ((float) Math.PI / 180F);
				le.m_147240_(kb * 0.5F, Math.sin(r), -Math.cos(r));
				m_20256_(m_20184_().m_82542_(0.6, 1.0, 0.6));
			}
			m_21335_(target);
		}
		return hit;
	}

	// ---- sound ----
	protected SoundEvent m_7515_() { return null; }
	public int m_8100_() { return 80; }
	public void m_8032_() { SoundEvent s = m_7515_(); if (s != null) m_5496_(s, m_6121_(), m_6100_()); }

	// ---- ticking ----
	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!m_9236_().f_46443_ && f_19797_ % 5 == 0) m_8022_();
	}
	/**
	 * The game's version also keeps JUMP off while the mob rides a boat.
	 */
	protected void m_8022_() {
		boolean free = !(m_6688_() instanceof Mob);
		f_21345_.m_25360_(Goal.Flag.MOVE, free);
		f_21345_.m_25360_(Goal.Flag.JUMP, free);
		f_21345_.m_25360_(Goal.Flag.LOOK, free);
	}
	@Override
	public void m_6075_() {
		super.m_6075_();
		if (m_6084_() && f_19796_.m_188503_(1000) < f_21364_++) { f_21364_ = -m_8100_(); m_8032_(); }
	}
	@Override
	protected void m_6140_() {
		f_21363_++;
		sensing.m_26789_();
		if (f_19797_ % 2 != 0 && f_19797_ > 1) {
			f_21346_.m_186081_(false);
			f_21345_.m_186081_(false);
		} else {
			f_21346_.m_25373_();
			f_21345_.m_25373_();
		}
		f_21344_.m_7638_();
		m_8024_();
		f_21342_.m_8126_();
		f_21365_.m_8128_();
		f_21343_.m_8124_();
	}
	protected void m_8024_() {}
	@Override
	public void m_6083_() {
		super.m_6083_();
		if (m_20202_() instanceof PathfinderMob pm) f_20883_ = pm.f_20883_;
	}

	// ---- death drops ----
	@Override
	protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
		// Only slots with a chance above 1 drop here; the game also rolls lower chances when the
		// mob was recently hit, helped by looting, and skips items with curse of vanishing.
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = m_6844_(slot);
			if (!stack.m_41619_() && m_21519_(slot) > 1.0F) { m_19983_(stack); m_8061_(slot, ItemStack.f_41583_); }
		}
	}

	// ---- NBT ----
	@Override
	public void m_7380_(CompoundTag tag) {
		// Equipment, drop chances, leash and other fields that the game saves are neither written
		// nor read here.
		super.m_7380_(tag);
		tag.m_128379_("CanPickUpLoot", canPickUpLoot);
		tag.m_128379_("PersistenceRequired", persistenceRequired);
		if (noAi) tag.m_128379_("NoAI", true);
	}
	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128425_("CanPickUpLoot", 1)) canPickUpLoot = tag.m_128471_("CanPickUpLoot");
		persistenceRequired = tag.m_128471_("PersistenceRequired");
		noAi = tag.m_128471_("NoAI");
	}
}
