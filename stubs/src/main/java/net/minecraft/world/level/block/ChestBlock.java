// Stand-in for Minecraft's net.minecraft.world.level.block.ChestBlock: a single chest opening a 27-slot menu.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ChestBlock extends BaseEntityBlock implements SimpleWaterloggedBlock {
	public static final DirectionProperty f_51478_ = HorizontalDirectionalBlock.f_54117_;
	public static final EnumProperty<ChestType> f_51479_ = BlockStateProperties.CHEST_TYPE;
	public static final BooleanProperty f_51480_ = BlockStateProperties.f_61362_;
	private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 14, 15);
	protected final Supplier<BlockEntityType<? extends ChestBlockEntity>> f_48677_;

	public ChestBlock(BlockBehaviour.Properties properties, Supplier<BlockEntityType<? extends ChestBlockEntity>> type) {
		super(properties);
		this.f_48677_ = type;
		m_49959_(f_49792_.m_61090_().m_61124_(f_51479_, ChestType.SINGLE).m_61124_(f_51480_, false));
	}

	@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_51478_, f_51479_, f_51480_); }

	public BlockEntityType<? extends ChestBlockEntity> m_152145_() { return f_48677_.get(); }

	@Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
	@Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
	@Override public FluidState m_5888_(BlockState state) { return state.m_61143_(f_51480_) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state); }

	@Override public BlockState m_5573_(BlockPlaceContext context) {
		boolean water = context.m_43725_().m_6425_(context.m_8083_()).m_192917_(Fluids.f_76193_);
		// Always SINGLE here: Minecraft's ChestBlock can join a neighbouring chest that faces the
		// same way into a double chest, but this stub never does.
		return m_49966_().m_61124_(f_51478_, context.m_8125_().m_122424_()).m_61124_(f_51479_, ChestType.SINGLE).m_61124_(f_51480_, water);
	}

	@Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ChestBlockEntity(m_152145_(), pos, state); }

	@Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		return level.f_46443_ ? lid(type, m_152145_()) : null;
	}

	private static <T extends BlockEntity, E extends ChestBlockEntity> BlockEntityTicker<T> lid(BlockEntityType<T> type, BlockEntityType<E> expected) {
		return m_152132_(type, expected, ChestBlockEntity::m_155343_);
	}

	@Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (level.f_46443_) return InteractionResult.SUCCESS;
		MenuProvider provider = m_7246_(state, level, pos);
		// Minecraft also awards the open-chest statistic and angers nearby piglins after opening
		// the menu, while this stub only opens it.
		if (provider != null) player.m_5893_(provider);
		return InteractionResult.CONSUME;
	}

	@Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
		// Unlike Minecraft, no comparator output update to neighbours follows the drop here.
		if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof Container container) Containers.m_19002_(level, pos, container);
		super.m_6810_(state, level, pos, newState, moved);
	}

	public static Container m_51511_(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean ignoreBlocked) {
		// The block, state and ignoreBlocked arguments are ignored here, whereas Minecraft joins
		// double chests and gives null for a blocked chest unless ignoreBlocked is set.
		return level.m_7702_(pos) instanceof ChestBlockEntity chest ? chest : null;
	}
}
