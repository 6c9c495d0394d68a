// Stand-in for Minecraft's net.minecraft.world.item.Item: item kind with properties and use hooks (+Forge IForgeItem hooks).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureElement;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item implements FeatureElement, ItemLike {
	public static final Map<Block, Item> f_41373_ = new HashMap<>();
	protected static final UUID f_41374_ = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
	protected static final UUID f_41375_ = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
	protected final int f_41370_;
	protected final int f_41371_;
	protected final Item f_41372_;
	protected final FoodProperties f_41378_;
	protected final boolean f_41376_;
	private String descriptionId;
	private Object renderProperties;

	public Item(Properties p) {
		f_41370_ = p.maxStackSize;
		f_41371_ = p.maxDamage;
		f_41372_ = p.craftingRemainingItem;
		f_41378_ = p.foodProperties;
		f_41376_ = p.isFireResistant;
		// Forge calls initializeClient only on the physical client and not during data runs; this
		// stub always calls it.
		initializeClient(ext -> renderProperties = ext);
	}

	public static Item m_41439_(Block block) { return f_41373_.getOrDefault(block, Items.f_41852_); }

	@Override public Item m_5456_() { return this; }

	/**
	 * Always gives the vanilla feature set; in vanilla this comes from the properties' required
	 * features, which this stub's properties lack.
	 */
	@Override public FeatureFlagSet m_245183_() { return FeatureFlags.f_244377_; }

	public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

	/** Plain vanilla: edible items start being used when the player can eat, others pass. */
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		if (m_41472_()) {
			if (player.m_36391_(f_41378_.m_38747_())) {
				player.m_6672_(hand);
				return InteractionResultHolder.m_19096_(stack);
			}
			return InteractionResultHolder.m_19100_(stack);
		}
		return InteractionResultHolder.m_19098_(stack);
	}

	public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
		return m_41472_() ? entity.m_5584_(level, stack) : stack;
	}

	public final int m_41459_() { return f_41370_; }

	public final int m_41462_() { return f_41371_; }

	public boolean m_41465_() { return f_41371_ > 0; }

	public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

	public boolean m_6813_(ItemStack stack, Level level, BlockState state, net.minecraft.core.BlockPos pos, LivingEntity miner) { return false; }

	public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }

	public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }

	protected String m_41467_() {
		if (descriptionId == null) {
			ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
			descriptionId = id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
		}
		return descriptionId;
	}

	public String m_5524_() { return m_41467_(); }

	public String m_5671_(ItemStack stack) { return m_5524_(); }

	public boolean m_41470_() { return f_41372_ != null; }

	public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

	public void m_7836_(ItemStack stack, Level level, Player player) {}

	public UseAnim m_6164_(ItemStack stack) { return m_41472_() ? UseAnim.EAT : UseAnim.NONE; }

	public int m_8105_(ItemStack stack) { return m_41472_() ? (f_41378_.m_38748_() ? 16 : 32) : 0; }

	public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {}

	public boolean m_41472_() { return f_41378_ != null; }

	public FoodProperties m_41473_() { return f_41378_; }

	public boolean m_142095_() { return true; }

	public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }

	// ---- Forge IForgeItem hooks ----
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

	public Object getRenderPropertiesInternal() { return renderProperties; }

	public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) { return InteractionResult.PASS; }

	public boolean onDroppedByPlayer(ItemStack item, Player player) { return true; }

	public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) { return m_41473_(); }

	public ItemStack getCraftingRemainingItem(ItemStack stack) { return m_41470_() ? new ItemStack(f_41372_) : ItemStack.f_41583_; }

	public boolean hasCraftingRemainingItem(ItemStack stack) { return m_41470_(); }

	public int getMaxStackSize(ItemStack stack) { return m_41459_(); }

	public int getMaxDamage(ItemStack stack) { return m_41462_(); }

	public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) { return false; }

	public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) { return !oldStack.equals(newStack); }

	@Override public String toString() {
		// Vanilla gives only the registry path; this stub gives the full namespaced id, or the
		// class name when the item is unregistered, and ItemStack's string follows it.
		ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
		return id == null ? getClass().getSimpleName() : id.toString();
	}

	public static class Properties {
		int maxStackSize = 64;
		int maxDamage;
		Item craftingRemainingItem;
		FoodProperties foodProperties;
		boolean isFireResistant;
		/**
		 * In Forge the Item constructor copies this flag and isRepairable reads it; here Item
		 * never copies it, so setNoRepair has no effect.
		 */
		boolean canRepair = true;

		public Properties m_41489_(FoodProperties food) { foodProperties = food; return this; }

		public Properties m_41487_(int size) {
			if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
			maxStackSize = size;
			return this;
		}

		public Properties m_41503_(int damage) { maxDamage = damage; maxStackSize = 1; return this; }

		public Properties m_41495_(Item remainder) { craftingRemainingItem = remainder; return this; }

		public Properties m_41486_() { isFireResistant = true; return this; }

		public Properties setNoRepair() { canRepair = false; return this; }
	}
}
