// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour: block defaults, Properties, BlockStateBase.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
	// Loot-table lookup for getDrops, set by the host: (table id, drop params) -> stacks. No table: nothing drops.
	public static java.util.function.BiFunction<ResourceLocation, LootParams.Builder, List<ItemStack>> lootTables = (id, b) -> List.of();

	protected final boolean f_60443_;
	protected final float f_60444_;
	protected final boolean f_60445_;
	protected final SoundType f_60446_;
	protected final BlockBehaviour.Properties f_60439_;
	protected ResourceLocation f_60440_;

	public BlockBehaviour(BlockBehaviour.Properties properties) {
		this.f_60439_ = properties;
		this.f_60443_ = properties.hasCollision;
		this.f_60444_ = properties.explosionResistance;
		this.f_60445_ = properties.isRandomlyTicking;
		this.f_60446_ = properties.soundType;
	}

	// --- overridable behaviour (defaults are the plain vanilla ones) ---
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83144_(); }
	public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Minecraft asks for the outline shape with an empty collision context here; this stub
		// passes the caller's context on.
		return f_60443_ ? state.m_60651_(level, pos, context) : Shapes.m_83040_();
	}
	public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
	public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {}
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
		if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
	}
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moved) {}
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
	public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { m_213897_(state, level, pos, random); }
	public boolean m_6724_(BlockState state) { return f_60445_; }
	public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }
	public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }
	public boolean m_6864_(BlockState state, BlockPlaceContext context) {
		return f_60439_.replaceable && (context.m_43722_().m_41619_() || context.m_43722_().m_41720_() != ((Block) this).m_5456_());
	}
	public boolean m_7278_(BlockState state) { return false; }
	public int m_6782_(BlockState state, Level level, BlockPos pos) { return 0; }
	public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) { return false; }

	public ResourceLocation m_60589_() {
		if (f_60440_ == null) {
			ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_7981_((Block) this);
			f_60440_ = id == null ? null : new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
		}
		return f_60440_;
	}

	public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
		ResourceLocation table = f_60439_.noLootTable ? null : m_60589_();
		return table == null ? List.of() : lootTables.apply(table, builder.m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81461_, state));
	}

	public static class Properties {
		public boolean hasCollision = true;
		public SoundType soundType = SoundType.f_56742_;
		public ToIntFunction<BlockState> lightEmission = s -> 0;
		public float explosionResistance;
		public float destroyTime;
		public boolean requiresCorrectToolForDrops;
		public boolean isRandomlyTicking;
		public boolean canOcclude = true;
		public boolean isAir;
		public boolean replaceable;
		public boolean noLootTable;
		public boolean forceSolidOn;
		public boolean ignitedByLava;
		public PushReaction pushReaction = PushReaction.NORMAL;

		public static Properties m_284310_() { return new Properties(); }

		public static Properties m_60926_(BlockBehaviour block) {
			Properties o = block.f_60439_, p = new Properties();
			p.hasCollision = o.hasCollision; p.soundType = o.soundType; p.lightEmission = o.lightEmission;
			p.explosionResistance = o.explosionResistance; p.destroyTime = o.destroyTime;
			p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops; p.isRandomlyTicking = o.isRandomlyTicking;
			p.canOcclude = o.canOcclude; p.isAir = o.isAir; p.replaceable = o.replaceable; p.forceSolidOn = o.forceSolidOn;
			p.ignitedByLava = o.ignitedByLava; p.pushReaction = o.pushReaction;
			return p;
		}

		public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
		public Properties m_60955_() { canOcclude = false; return this; }
		public Properties m_60918_(SoundType sound) { soundType = sound; return this; }
		public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
		public Properties m_60913_(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0, resistance); return this; }
		public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
		public Properties m_60966_() { return m_60978_(0); }
		public Properties m_60977_() { isRandomlyTicking = true; return this; }
		public Properties m_60999_() { requiresCorrectToolForDrops = true; return this; }
		public Properties m_222994_() { noLootTable = true; return this; }
		public Properties m_60996_() { isAir = true; return this; }
		public Properties m_280170_() { replaceable = true; return this; }
		public Properties m_278183_() { ignitedByLava = true; return this; }
		public Properties m_278166_(PushReaction reaction) { pushReaction = reaction; return this; }
	}

	public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
		protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

		protected abstract BlockState m_7160_();

		public Block m_60734_() { return f_61112_; }
		public boolean m_60713_(Block block) { return f_61112_ == block; }
		public boolean m_204336_(TagKey<Block> tag) { return Block.isInTag(f_61112_, tag); }
		public boolean m_60795_() { return f_61112_.f_60439_.isAir; }
		public boolean m_155947_() { return f_61112_ instanceof EntityBlock; }
		public boolean m_247087_() { return f_61112_.f_60439_.replaceable; }
		public boolean m_60629_(BlockPlaceContext context) { return f_61112_.m_6864_(m_7160_(), context); }
		public boolean m_60815_() { return f_61112_.f_60439_.canOcclude; }
		public int m_60791_() { return f_61112_.f_60439_.lightEmission.applyAsInt(m_7160_()); }
		public float m_60800_(BlockGetter level, BlockPos pos) { return f_61112_.f_60439_.destroyTime; }
		public boolean m_60823_() { return f_61112_.m_6724_(m_7160_()); }
		public FluidState m_60819_() { return f_61112_.m_5888_(m_7160_()); }

		public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_61112_.m_5940_(m_7160_(), level, pos, ctx); }
		public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return m_60742_(level, pos, CollisionContext.m_82749_()); }
		public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_61112_.m_5939_(m_7160_(), level, pos, ctx); }

		// A face is sturdy when one collision box covers that whole face of the cell.
		public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
			// Minecraft tests the face of the whole support shape, so several boxes together can
			// fill it; this stub needs one box to cover the face alone, so shapes built from
			// pieces read as not sturdy.
			VoxelShape shape = m_60812_(level, pos);
			for (AABB b : shape.m_83299_()) {
				boolean full = switch (face) {
					case UP -> b.f_82292_ >= 1 && covers(b.f_82288_, b.f_82291_) && covers(b.f_82290_, b.f_82293_);
					case DOWN -> b.f_82289_ <= 0 && covers(b.f_82288_, b.f_82291_) && covers(b.f_82290_, b.f_82293_);
					case NORTH -> b.f_82290_ <= 0 && covers(b.f_82288_, b.f_82291_) && covers(b.f_82289_, b.f_82292_);
					case SOUTH -> b.f_82293_ >= 1 && covers(b.f_82288_, b.f_82291_) && covers(b.f_82289_, b.f_82292_);
					case WEST -> b.f_82288_ <= 0 && covers(b.f_82289_, b.f_82292_) && covers(b.f_82290_, b.f_82293_);
					case EAST -> b.f_82291_ >= 1 && covers(b.f_82289_, b.f_82292_) && covers(b.f_82290_, b.f_82293_);
				};
				if (full) return true;
			}
			return false;
		}

		private static boolean covers(double min, double max) { return min <= 0 && max >= 1; }

		public boolean m_60838_(BlockGetter level, BlockPos pos) {
			// As with faces, Minecraft checks the union of all collision boxes, while this stub
			// needs a single box spanning the whole cell.
			for (AABB b : m_60812_(level, pos).m_83299_())
				if (covers(b.f_82288_, b.f_82291_) && covers(b.f_82289_, b.f_82292_) && covers(b.f_82290_, b.f_82293_)) return true;
			return false;
		}

		public boolean m_60804_(BlockGetter level, BlockPos pos) { return m_60815_() && m_60838_(level, pos); }

		// Legacy "solid": a forced flag, or a collision shape that is big enough (as vanilla computes it).
		public boolean m_280296_() {
			// Minecraft computes this once from the cached collision shape and also honours a
			// force-off flag; this stub recomputes it per call with a null level at the origin,
			// and any RuntimeException counts as not solid.
			if (f_61112_.f_60439_.forceSolidOn) return true;
			try {
				VoxelShape shape = m_60812_(null, BlockPos.f_121853_);
				if (shape.m_83281_()) return false;
				AABB b = shape.m_83215_();
				double size = ((b.f_82291_ - b.f_82288_) + (b.f_82292_ - b.f_82289_) + (b.f_82293_ - b.f_82290_)) / 3;
				return size >= 0.7291666666666666 || b.f_82292_ - b.f_82289_ >= 1;
			} catch (RuntimeException e) {
				return false;
			}
		}

		public boolean m_60710_(LevelReader level, BlockPos pos) { return f_61112_.m_7898_(m_7160_(), level, pos); }
		public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) { return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit); }
		public BlockState m_60728_(Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
			return f_61112_.m_7417_(m_7160_(), direction, neighbor, level, pos, neighborPos);
		}
		public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) { f_61112_.m_213898_(m_7160_(), level, pos, random); }
		public int m_60674_(Level level, BlockPos pos) { return f_61112_.m_6782_(m_7160_(), level, pos); }
		public List<ItemStack> m_287290_(LootParams.Builder builder) { return f_61112_.m_49635_(m_7160_(), builder); }

		// Tells the six neighbours that this cell changed (their updateShape runs; air results replace them).
		public void m_60701_(LevelAccessor level, BlockPos pos, int flags) {
			// Minecraft visits neighbours in the order west, east, north, south, down, up and
			// passes a recursion limit down the updates; this stub walks Direction.values() with
			// no limit.
			for (Direction d : Direction.values()) {
				BlockPos other = pos.m_121945_(d);
				BlockState old = level.m_8055_(other);
				BlockState next = old.m_60728_(d.m_122424_(), m_7160_(), level, other, pos);
				if (next != old) Block.m_49902_(old, next, level, other, flags & ~32);
			}
		}
	}
}
