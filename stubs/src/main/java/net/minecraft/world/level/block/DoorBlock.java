// Stand-in for Minecraft's net.minecraft.world.level.block.DoorBlock: a two-high door whose halves stay in step.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DoorBlock extends Block {
	public static final DirectionProperty f_52726_ = HorizontalDirectionalBlock.f_54117_;
	public static final BooleanProperty f_52727_ = BlockStateProperties.OPEN;
	public static final EnumProperty<DoorHingeSide> f_52728_ = BlockStateProperties.DOOR_HINGE;
	public static final BooleanProperty f_52729_ = BlockStateProperties.POWERED;
	public static final EnumProperty<DoubleBlockHalf> f_52730_ = BlockStateProperties.DOUBLE_BLOCK_HALF;
	private final BlockSetType f_271164_;

	public DoorBlock(BlockBehaviour.Properties properties, BlockSetType type) {
		super(properties);
		this.f_271164_ = type;
		m_49959_(f_49792_.m_61090_().m_61124_(f_52726_, Direction.NORTH).m_61124_(f_52727_, false).m_61124_(f_52728_, DoorHingeSide.LEFT)
				.m_61124_(f_52729_, false).m_61124_(f_52730_, DoubleBlockHalf.LOWER));
	}

	@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52730_, f_52726_, f_52727_, f_52728_, f_52729_); }

	@Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		Direction d = state.m_61143_(f_52726_);
		if (state.m_61143_(f_52727_)) d = state.m_61143_(f_52728_) == DoorHingeSide.RIGHT ? d.m_122428_() : d.m_122427_();
		return switch (d) {
			case EAST -> Block.m_49796_(0, 0, 0, 3, 16, 16);
			case SOUTH -> Block.m_49796_(0, 0, 0, 16, 16, 3);
			case WEST -> Block.m_49796_(13, 0, 0, 16, 16, 16);
			default -> Block.m_49796_(0, 0, 13, 16, 16, 16);
		};
	}

	@Override public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		DoubleBlockHalf half = state.m_61143_(f_52730_);
		if (direction.m_122434_() == Direction.Axis.Y && (half == DoubleBlockHalf.LOWER) == (direction == Direction.UP)) {
			return neighbor.m_60713_(this) && neighbor.m_61143_(f_52730_) != half
					? state.m_61124_(f_52726_, neighbor.m_61143_(f_52726_)).m_61124_(f_52727_, neighbor.m_61143_(f_52727_))
						.m_61124_(f_52728_, neighbor.m_61143_(f_52728_)).m_61124_(f_52729_, neighbor.m_61143_(f_52729_))
					: Blocks.f_50016_.m_49966_();
		}
		return half == DoubleBlockHalf.LOWER && direction == Direction.DOWN && !state.m_60710_(level, pos)
				? Blocks.f_50016_.m_49966_() : super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
	}

	@Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
		BlockPos below = pos.m_7495_();
		BlockState b = level.m_8055_(below);
		return state.m_61143_(f_52730_) == DoubleBlockHalf.LOWER ? b.m_60783_(level, below, Direction.UP) : b.m_60713_(this);
	}

	@Override public BlockState m_5573_(BlockPlaceContext context) {
		BlockPos pos = context.m_8083_();
		Level level = context.m_43725_();
		// Minecraft also picks the hinge side from neighbouring doors and the click position, and
		// sets OPEN and POWERED from redstone, while this stub always places a closed, unpowered,
		// left-hinged lower half.
		if (pos.m_123342_() >= level.m_151558_() - 1 || !level.m_8055_(pos.m_7494_()).m_60629_(context)) return null;
		return m_49966_().m_61124_(f_52726_, context.m_8125_()).m_61124_(f_52728_, DoorHingeSide.LEFT)
				.m_61124_(f_52729_, false).m_61124_(f_52727_, false).m_61124_(f_52730_, DoubleBlockHalf.LOWER);
	}

	@Override public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
		level.m_7731_(pos.m_7494_(), state.m_61124_(f_52730_, DoubleBlockHalf.UPPER), 3);
	}

	@Override public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
		if (!level.f_46443_ && player.m_7500_() && state.m_61143_(f_52730_) == DoubleBlockHalf.UPPER) {
			BlockPos below = pos.m_7495_();
			BlockState b = level.m_8055_(below);
			if (b.m_60713_(this) && b.m_61143_(f_52730_) == DoubleBlockHalf.LOWER) level.m_7731_(below, Blocks.f_50016_.m_49966_(), 35);
		}
		super.m_5707_(level, pos, state, player);
	}

	@Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (!f_271164_.m_278743_()) return InteractionResult.PASS;
		state = state.m_61122_(f_52727_);
		level.m_7731_(pos, state, 10);
		sound(level, state.m_61143_(f_52727_));
		return InteractionResult.m_19078_(level.f_46443_);
	}

	public void m_153165_(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
		if (state.m_60713_(this) && state.m_61143_(f_52727_) != open) {
			level.m_7731_(pos, state.m_61124_(f_52727_, open), 10);
			sound(level, open);
		}
	}

	private void sound(Level level, boolean open) {
		// Where Minecraft plays the block set's open or close sound and emits a game event, this
		// stub prints a text line, and only on the server side.
		if (!level.f_46443_) standin.Out.line("[sound] minecraft:block." + f_271164_.doorSound() + "." + (open ? "open" : "close"));
	}
}
