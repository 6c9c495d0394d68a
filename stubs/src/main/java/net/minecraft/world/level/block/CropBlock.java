// Stand-in for Minecraft's net.minecraft.world.level.block.CropBlock: farmland crop that grows through AGE 0..7.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CropBlock extends BushBlock {
	public static final IntegerProperty f_52244_ = BlockStateProperties.AGE_7;

	public CropBlock(BlockBehaviour.Properties properties) {
		super(properties);
		m_49959_(f_49792_.m_61090_().m_61124_(m_7959_(), 0));
	}

	@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52244_); }

	protected IntegerProperty m_7959_() { return f_52244_; }
	public int m_7419_() { return 7; }
	public int m_52305_(BlockState state) { return state.m_61143_(m_7959_()); }
	public BlockState m_52289_(int age) { return m_49966_().m_61124_(m_7959_(), age); }
	public final boolean m_52307_(BlockState state) { return m_52305_(state) >= m_7419_(); }

	@Override protected boolean m_6266_(BlockState ground, BlockGetter level, BlockPos pos) { return ground.m_60713_(Blocks.f_50093_); }
	@Override public boolean m_6724_(BlockState state) { return !m_52307_(state); }

	/**
	 * Minecraft also needs a light level of 9 or more and scales the chance with nearby farmland
	 * and moisture, but this stub uses a flat one-in-three chance.
	 */
	@Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		int age = m_52305_(state);
		if (age < m_7419_() && random.m_188503_(3) == 0) level.m_7731_(pos, m_52289_(age + 1), 2);
	}

	@Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Block.m_49796_(0, 0, 0, 16, 2 * (1 + m_52305_(state) * 7 / m_7419_()), 16);
	}
}
