// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: inventory, abilities, menus, food, sleep, drops.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.UUID;

import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Unit;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;

public abstract class Player extends LivingEntity {
	public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
	private final Inventory f_36093_ = new Inventory(this);
	private final Abilities f_36077_ = new Abilities();
	protected FoodData f_36097_ = new FoodData();
	private final ItemCooldowns f_36088_ = new ItemCooldowns();
	public final InventoryMenu f_36095_;
	public AbstractContainerMenu f_36096_;
	private final String name;
	private int f_36110_;
	public int f_36078_, f_36079_;
	public float f_36080_;
	private Pose forcedPose;

	/**
	 * Takes a name and UUID in place of Minecraft's GameProfile, and puts the player at the
	 * block's own Y, where Minecraft uses one block higher.
	 */
	public Player(Level level, BlockPos pos, float yRot, String name, UUID id) {
		super(EntityType.f_20532_, level);
		this.name = name;
		m_20084_(id);
		m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
		f_36095_ = new InventoryMenu(f_36093_, !level.f_46443_, this);
		f_36096_ = f_36095_;
	}

	public static AttributeSupplier.Builder m_36340_() {
		return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
				.m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
	}

	public Inventory m_150109_() {
		return f_36093_;
	}

	public Abilities m_150110_() {
		return f_36077_;
	}

	public FoodData m_36324_() {
		return f_36097_;
	}

	public ItemCooldowns m_36335_() {
		return f_36088_;
	}

	public String standinName() {
		return name;
	}

	public Component m_7755_() {
		return Component.m_237113_(name);
	}

	/**
	 * The bare name is returned; Minecraft adds team formatting and a hover event.
	 */
	public Component m_5446_() {
		return m_7755_();
	}

	/**
	 * Minecraft declares this abstract in Player; this stub answers from the instabuild flag.
	 */
	public boolean m_7500_() {
		return f_36077_.f_35937_;
	}

	/**
	 * Minecraft declares this abstract in Player; this stub always says false.
	 */
	public boolean m_5833_() {
		return false;
	}

	public void m_8119_() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
		super.m_8119_();
		if (m_5803_()) {
			if (++f_36110_ > 100) f_36110_ = 100;
			if (!m_9236_().f_46443_ && m_9236_().m_46461_()) m_6145_(false, true);
		}
		f_36088_.m_41518_();
		if (!m_9236_().f_46443_ && f_36096_ != null && !f_36096_.m_6875_(this)) {
			m_6915_();
			f_36096_ = f_36095_;
		}
		if (!m_9236_().f_46443_) f_36097_.m_38710_(this);
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
	}

	// rideTick: a sneaking player leaves the vehicle (server side).
	public void m_6083_() {
		if (!m_9236_().f_46443_ && m_6144_() && m_20159_()) {
			m_8127_();
			m_20260_(false);
			return;
		}
		super.m_6083_();
	}

	// Item pickup and other touch interactions, as Player.aiStep does.
	public void m_8107_() {
		m_7910_((float) m_21133_(Attributes.f_22279_));
		f_36093_.m_36068_();
		super.m_8107_();
		if (m_21223_() > 0.0F && !m_5833_()) {
			AABB box = m_20159_() && m_20202_() != null ? m_20191_().m_82367_(m_20202_().m_20191_()).m_82377_(1.0, 0.0, 1.0)
					: m_20191_().m_82377_(1.0, 0.5, 1.0);
			for (Entity e : m_9236_().m_45933_(this, box)) if (!e.m_213877_()) e.m_6123_(this);
		}
	}

	public OptionalInt m_5893_(MenuProvider provider) {
		return OptionalInt.empty();
	}

	public void m_6915_() {
		f_36096_ = f_36095_;
	}

	public void m_5661_(Component message, boolean actionBar) {
	}

	public boolean m_36356_(ItemStack stack) {
		return f_36093_.m_36054_(stack);
	}

	// Forge: drop(stack, includeThrowerName) goes through ItemTossEvent (cancelling removes the drop).
	public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
		ItemEntity item = makeDrop(stack, false, includeThrowerName);
		if (item == null) return null;
		if (m_9236_().f_46443_) return item;
		ItemTossEvent event = new ItemTossEvent(item, this);
		if (MinecraftForge.EVENT_BUS.post(event)) return null;
		m_9236_().m_7967_(event.getEntity());
		return event.getEntity();
	}

	/**
	 * Unlike Minecraft's Player, whose drop only builds the entity, this stub also adds it to a
	 * server level unless drops are being captured.
	 */
	public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
		ItemEntity item = makeDrop(stack, dropAround, includeThrowerName);
		if (item == null || m_9236_().f_46443_) return item;
		if (captureDrops() != null) captureDrops().add(item);
		else m_9236_().m_7967_(item);
		return item;
	}

	protected void m_5907_() {
		super.m_5907_();
		// Items with the vanishing curse are not destroyed first here, unlike Minecraft.
		if (!m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) f_36093_.m_36071_();
	}

	public boolean m_36341_() {
		return m_6144_();
	}

	public boolean m_7578_() {
		return false;
	}

	public void m_7662_(int containerId, MerchantOffers offers, int villagerLevel, int villagerXp, boolean showProgress, boolean canRestock) {
	}

	protected ItemEntity makeDrop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
		if (stack.m_41619_()) return null;
		ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
		item.m_32010_(40);
		if (includeThrowerName) item.m_32052_(m_20148_());
		if (dropAround) {
			double a = f_19796_.m_188500_() * Math.PI * 2, f = f_19796_.m_188500_() * 0.5;
			item.m_20334_(-Math.sin(a) * f, 0.2, Math.cos(a) * f);
		} else {
			// No random spread is added to the throw here, unlike Minecraft.
			Vec3 look = m_20154_();
			item.m_20334_(look.f_82479_ * 0.3, look.f_82480_ * 0.3 + 0.1, look.f_82481_ * 0.3);
		}
		return item;
	}

	public ItemStack m_6844_(EquipmentSlot slot) {
		if (slot == EquipmentSlot.MAINHAND) return f_36093_.m_36056_();
		if (slot == EquipmentSlot.OFFHAND) return f_36093_.f_35976_.get(0);
		return f_36093_.f_35975_.get(slot.m_20749_());
	}

	public void m_8061_(EquipmentSlot slot, ItemStack stack) {
		if (slot == EquipmentSlot.MAINHAND) f_36093_.f_35974_.set(f_36093_.f_35977_, stack);
		else if (slot == EquipmentSlot.OFFHAND) f_36093_.f_35976_.set(0, stack);
		else f_36093_.f_35975_.set(slot.m_20749_(), stack);
	}

	public Iterable<ItemStack> m_6168_() {
		return f_36093_.f_35975_;
	}

	public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) {
		// Position, face and stack are ignored; Minecraft also allows use without mayBuild when
		// the stack's adventure-mode tag allows that block.
		return f_36077_.f_35938_;
	}

	public ItemStack m_5584_(Level level, ItemStack stack) {
		f_36097_.eat(stack.m_41720_(), stack, this);
		return super.m_5584_(level, stack);
	}

	public boolean m_36391_(boolean ignoreHunger) {
		return (f_36077_.f_35934_ || ignoreHunger || f_36097_.m_38721_());
	}

	public Either<Player.BedSleepingProblem, Unit> m_7720_(BlockPos pos) {
		m_5802_(pos);
		f_36110_ = 0;
		return Either.right(Unit.INSTANCE);
	}

	/**
	 * updateLevel is ignored here; Minecraft uses it to refresh the server level's sleeping-player
	 * list.
	 */
	public void m_6145_(boolean wakeImmediately, boolean updateLevel) {
		super.m_5796_();
		f_36110_ = wakeImmediately ? 0 : 100;
	}

	public void m_5796_() {
		m_6145_(true, true);
	}

	public void setForcedPose(Pose pose) {
		forcedPose = pose;
		if (pose != null) m_20124_(pose);
	}

	public Pose getForcedPose() {
		return forcedPose;
	}

	public boolean m_6469_(DamageSource source, float amount) {
		if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
		if (f_36077_.f_35934_ && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268745_)) return false;
		return super.m_6469_(source, amount);
	}

	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128365_("Inventory", f_36093_.m_36026_(new ListTag()));
		tag.m_128405_("SelectedItemSlot", f_36093_.f_35977_);
		tag.m_128376_("SleepTimer", (short) f_36110_);
		tag.m_128405_("XpLevel", f_36078_);
		tag.m_128405_("XpTotal", f_36079_);
		f_36097_.m_38719_(tag);
		f_36077_.m_35945_(tag);
	}

	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		f_36093_.m_36035_(tag.m_128437_("Inventory", 10));
		f_36093_.f_35977_ = tag.m_128451_("SelectedItemSlot");
		f_36110_ = tag.m_128448_("SleepTimer");
		f_36078_ = tag.m_128451_("XpLevel");
		f_36079_ = tag.m_128451_("XpTotal");
		f_36097_.m_38715_(tag);
		f_36077_.m_35950_(tag);
	}

	public static enum BedSleepingProblem {
		NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW("block.minecraft.bed.no_sleep"), TOO_FAR_AWAY("block.minecraft.bed.too_far_away"),
		OBSTRUCTED("block.minecraft.bed.obstructed"), OTHER_PROBLEM, NOT_SAFE("block.minecraft.bed.not_safe");

		private final Component message;

		BedSleepingProblem() {
			message = null;
		}

		BedSleepingProblem(String key) {
			message = Component.m_237115_(key);
		}

		public Component m_36423_() {
			return message;
		}
	}
}
