// Stand-in for Minecraft/Forge's net.minecraft.world.level.block.Block: a block type with its states (plus IForgeBlock defaults).
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
	protected final StateDefinition<Block, BlockState> f_49792_;
	private BlockState f_49786_;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		m_7926_(builder);
		f_49792_ = builder.create(BlockState::new);
		m_49959_(f_49792_.m_61090_());
	}

	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

	protected final void m_49959_(BlockState state) { f_49786_ = state; }
	public final BlockState m_49966_() { return f_49786_; }
	public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

	public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }
	public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}
	public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {}
	/**
	 * Only drops loot here, while the game's version also counts the mined-block stat and adds
	 * 0.005 exhaustion to the player.
	 */
	public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
		if (level instanceof ServerLevel server) m_49881_(state, server, pos, blockEntity, player, tool);
	}
	public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(this); }

	@Override public Item m_5456_() { return Item.m_41439_(this); }

	public String m_7705_() {
		ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
		return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
	}

	@Override public String toString() {
		ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
		return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
	}

	// --- statics ---
	public static VoxelShape m_49796_(double x0, double y0, double z0, double x1, double y1, double z1) {
		return net.minecraft.world.phys.shapes.Shapes.m_83048_(x0 / 16, y0 / 16, z0 / 16, x1 / 16, y1 / 16, z1 / 16);
	}

	public static boolean m_49936_(BlockGetter level, BlockPos pos) { return level.m_8055_(pos).m_60783_(level, pos, Direction.UP); }

	// updateOrDestroy: an updateShape result of air destroys the old block (with drops), else the new state is set.
	public static void m_49902_(BlockState old, BlockState next, LevelAccessor level, BlockPos pos, int flags) {
		if (next != old) {
			if (next.m_60795_()) { if (!level.m_5776_()) level.m_46953_(pos, (flags & 32) == 0, null); }
			else level.m_7731_(pos, next, flags & ~32);
		}
	}

	public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
		// There is no doTileDrops game-rule check here, so drops still spawn when that rule is
		// off, unlike in the game.
		if (level.f_46443_ || stack.m_41619_()) return;
		double x = pos.m_123341_() + 0.25 + level.f_46441_.m_188500_() * 0.5;
		double y = pos.m_123342_() + 0.25 + level.f_46441_.m_188500_() * 0.5 - 0.125;
		double z = pos.m_123343_() + 0.25 + level.f_46441_.m_188500_() * 0.5;
		ItemEntity item = new ItemEntity(level, x, y, z, stack);
		item.m_32060_();
		level.m_7967_(item);
	}

	public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
		LootParams.Builder builder = new LootParams.Builder(level)
				.m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
				.m_287286_(LootContextParams.f_81463_, tool)
				.m_287289_(LootContextParams.f_81455_, entity)
				.m_287289_(LootContextParams.f_81462_, blockEntity);
		return state.m_287290_(builder);
	}

	public static void m_49881_(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
		// Skips the after-break step the game runs, so no experience is spawned here.
		if (level instanceof ServerLevel server) for (ItemStack s : m_49874_(state, server, pos, blockEntity, entity, tool)) m_49840_(level, pos, s);
	}

	// --- tags (membership kept by TagKey, by registry id) ---
	public static boolean isInTag(Block block, TagKey<Block> tag) { return tag.contains(BuiltInRegistries.f_256975_.m_7981_(block)); }

	// --- Forge IForgeBlock defaults the mod overrides or the host calls ---
	public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
		m_5707_(level, pos, state, player);
		return level.m_7731_(pos, fluid.m_76188_(), level.f_46443_ ? 11 : 3);
	}

	/**
	 * Always null here, while Forge's default gives LAVA for lava and DAMAGE_FIRE for burning
	 * blocks.
	 */
	public BlockPathTypes getBlockPathType(BlockState state, BlockGetter level, BlockPos pos, Mob mob) { return null; }

	public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) { return m_7397_(level, pos, state); }

	public boolean isBed(BlockState state, BlockGetter level, BlockPos pos, Entity sleeper) { return this instanceof BedBlock; }

	public void setBedOccupied(BlockState state, Level level, BlockPos pos, LivingEntity sleeper, boolean occupied) {
		// The property check is extra; the game's default sets OCCUPIED without it.
		if (state.m_61138_(BedBlock.f_49441_)) level.m_7731_(pos, state.m_61124_(BedBlock.f_49441_, occupied), 3);
	}

	public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) { return state.m_60791_(); }
}
