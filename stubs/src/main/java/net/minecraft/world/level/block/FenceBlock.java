// Stand-in for Minecraft's net.minecraft.world.level.block.FenceBlock: a fence that links to neighbouring fences and solid faces.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class FenceBlock extends CrossCollisionBlock {
	public FenceBlock(BlockBehaviour.Properties properties) {
		super(4, 16, 24, properties);
		m_49959_(f_49792_.m_61090_().m_61124_(f_52309_, false).m_61124_(f_52310_, false).m_61124_(f_52311_, false).m_61124_(f_52312_, false).m_61124_(f_52313_, false));
	}

	@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52309_, f_52310_, f_52312_, f_52311_, f_52313_); }

	/**
	 * Minecraft connects only to fences of the same kind and to gates facing across the link, and
	 * it skips sturdy faces of excepted blocks, while this stub accepts any fence, any gate and
	 * any sturdy face.
	 */
	public boolean m_53329_(BlockState neighbor, boolean sturdy, Direction side) {
		return neighbor.m_60734_() instanceof FenceBlock || neighbor.m_60734_() instanceof FenceGateBlock || sturdy;
	}

	private static BooleanProperty prop(Direction d) {
		return switch (d) { case NORTH -> f_52309_; case SOUTH -> f_52311_; case WEST -> f_52312_; case EAST -> f_52310_; default -> null; };
	}

	@Override public BlockState m_5573_(BlockPlaceContext context) {
		BlockGetter level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		BlockState s = m_49966_();
		for (Direction d : new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
			BlockPos o = pos.m_121945_(d);
			BlockState n = level.m_8055_(o);
			s = s.m_61124_(prop(d), m_53329_(n, n.m_60783_(level, o, d.m_122424_()), d.m_122424_()));
		}
		return s;
	}

	@Override public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		BooleanProperty p = prop(direction);
		return p == null ? state : state.m_61124_(p, m_53329_(neighbor, neighbor.m_60783_(level, neighborPos, direction.m_122424_()), direction.m_122424_()));
	}
}
