// Stand-in for Minecraft's net.minecraft.world.level.block.FenceGateBlock: a gate that opens on use.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceGateBlock extends HorizontalDirectionalBlock {
	public static final BooleanProperty f_53341_ = BlockStateProperties.OPEN;
	public static final BooleanProperty f_53342_ = BlockStateProperties.POWERED;
	public static final BooleanProperty f_53343_ = BlockStateProperties.IN_WALL;

	public FenceGateBlock(BlockBehaviour.Properties properties) {
		super(properties);
		m_49959_(f_49792_.m_61090_().m_61124_(f_53341_, false).m_61124_(f_53342_, false).m_61124_(f_53343_, false));
	}

	@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54117_, f_53341_, f_53342_, f_53343_); }

	private static VoxelShape bar(BlockState s, double h) {
		// IN_WALL is ignored here, while Minecraft lowers the gate shape when the gate sits in a
		// wall.
		return s.m_61143_(f_54117_).m_122434_() == Direction.Axis.Z ? Block.m_49796_(0, 0, 6, 16, h, 10) : Block.m_49796_(6, 0, 0, 10, h, 16);
	}

	@Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return bar(state, 16); }
	@Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return state.m_61143_(f_53341_) ? Shapes.m_83040_() : bar(state, 24);
	}

	@Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(f_54117_, context.m_8125_()); }

	@Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// Unlike Minecraft, the gate is not turned to face away from the player when opened, and a
		// text line is printed instead of a sound.
		boolean open = !state.m_61143_(f_53341_);
		level.m_7731_(pos, state.m_61124_(f_53341_, open), 10);
		if (!level.f_46443_) standin.Out.line("[sound] minecraft:block.fence_gate." + (open ? "open" : "close"));
		return InteractionResult.m_19078_(level.f_46443_);
	}
}
