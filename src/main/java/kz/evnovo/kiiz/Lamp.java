/*
 * A block whose light value is 14 when LIT and 0 otherwise, toggled by using it, that may only
 * stand on a block whose topmost box spans the lamp's base at one of five known heights. support()
 * finds the matching height index, and placement, neighbour updates and LampItem all rely on it.
 * SURFACE stores that index so the shape can be shifted down onto the support. When the support
 * below stops qualifying, the lamp becomes the default state of Blocks.f_50016_.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A lamp that toggles its light on use and sits only on a support whose flat
 * top covers its footprint at one of the known heights.
 */
public final class Lamp extends Block {
	static final BooleanProperty LIT = BlockStateProperties.f_61443_;
	/**
	 * The range 0 to 4 matches the five entries of HEIGHT, so adding a height means changing both.
	 */
	static final IntegerProperty SURFACE = IntegerProperty.m_61631_("surface", 0, 4);

	/** Accepted top heights of the supporting block, indexed by SURFACE. */
	static final double[] HEIGHT = {1.0, 0.74, 0.5, 0.875, 0.9375};

	/** The lamp's shape in the pixel frame of a full block, as if standing on a full-height support. */
	private static final VoxelShape BODY = Shapes.m_83110_(
			Shapes.m_83110_(Block.m_49796_(5, 0, 5, 11, 1.7, 11), Block.m_49796_(6.7, 1.7, 6.7, 9.3, 7, 9.3)),
			Shapes.m_83110_(Block.m_49796_(3.65, 6.4, 3.65, 12.35, 9.5, 12.35), Block.m_49796_(5, 9.5, 5, 11, 15.75, 11)));

	/**
	 * The default state is unlit with SURFACE 0, and the placement state later replaces SURFACE
	 * with the real support index.
	 */
	Lamp() {
		super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60955_()
				.m_60953_(state -> state.m_61143_(LIT) ? 14 : 0));
		m_49959_(m_49966_().m_61124_(LIT, false).m_61124_(SURFACE, 0));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(LIT, SURFACE);
	}

	/**
	 * The index into HEIGHT of the support's topmost box that covers the lamp's
	 * footprint, or -1 when there is none.
	 */
	private static int support(BlockGetter level, BlockPos pos) {
		// Each box of the supporting block's shape is checked in turn. A box counts only if it
		// spans at least 0.31 to 0.69 on both horizontal axes, which covers the lamp base of 5 to
		// 11 pixels (0.3125 to 0.6875). Its top must also equal the shape's overall top within
		// 1E-3, so a low box under a taller part is skipped. For example, a qualifying box with a
		// top of 0.5 matches HEIGHT[2] and returns 2, while one with a top of 0.6 matches no entry
		// and the loop moves on, ending at -1.
		VoxelShape shape = level.m_8055_(pos).m_60812_(level, pos);
		for (AABB box : shape.m_83299_()) {
			if (box.f_82288_ > 0.31 || box.f_82290_ > 0.31 || box.f_82291_ < 0.69 || box.f_82293_ < 0.69)
				continue;
			if (Math.abs(shape.m_83297_(Direction.Axis.Y) - box.f_82292_) > 1E-3)
				continue;
			for (int i = 0; i < HEIGHT.length; i++)
				if (Math.abs(HEIGHT[i] - box.f_82292_) < 1E-3)
					return i;
		}
		return -1;
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		// The check looks at the block below the target position. Returning null refuses the
		// placement.
		int surface = support(context.m_43725_(), context.m_8083_().m_7495_());
		return surface < 0 ? null : m_49966_().m_61124_(SURFACE, surface);
	}

	@Override
	public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor,
			LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		// Only a change beneath the lamp can affect its support, so updates from other directions
		// keep the state unchanged.
		if (direction != Direction.DOWN)
			return state;
		int surface = support(level, neighborPos);
		// The support is checked again on each such update, so a support that changes to a
		// different accepted height only updates SURFACE.
		return surface < 0 ? Blocks.f_50016_.m_49966_() : state.m_61124_(SURFACE, surface);
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos,
			CollisionContext context) {
		// BODY is shifted down by HEIGHT minus 1. For example, SURFACE 2 gives a shift of -0.5,
		// which puts the base on a support top of 0.5 in the block below.
		return BODY.m_83216_(0, HEIGHT[state.m_61143_(SURFACE)] - 1, 0);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
			InteractionHand hand, BlockHitResult hit) {
		// The toggle and the sound run only when level.f_46443_ is false. The pitch is 1.15 when
		// switching on and 0.95 when switching off.
		if (!level.f_46443_) {
			boolean lit = !state.m_61143_(LIT);
			level.m_7731_(pos, state.m_61124_(LIT, lit), 3);
			level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS,
					0.18F, lit ? 1.15F : 0.95F);
		}
		// The result is chosen from the same flag, so both sides report the use even though only
		// one of them changes the block.
		return InteractionResult.m_19078_(level.f_46443_);
	}

	/** Places the lamp only when clicking the top face of a valid support. */
	static final class LampItem extends BlockItem {
		LampItem() {
			super(Furniture.LAMP.get(), new Item.Properties());
		}

		/**
		 * This runs before the clicked block's own use handling. Anything other than the top face
		 * of a valid support returns PASS, so other handling continues. Here the clicked block
		 * itself is tested, which agrees with m_5573_ testing the block below the placement
		 * position, because clicking a top face places the lamp into the block above.
		 */
		@Override
		public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
			if (context.m_43719_() != Direction.UP
					|| support(context.m_43725_(), context.m_8083_()) < 0)
				return InteractionResult.PASS;
			return m_6225_(context);
		}
	}
}
