// Stand-in for Minecraft's net.minecraft.world.level.block.CrossCollisionBlock: post with arms to N/E/S/W (fences, panes).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class CrossCollisionBlock extends Block implements SimpleWaterloggedBlock {
	public static final BooleanProperty f_52309_ = BlockStateProperties.NORTH;
	public static final BooleanProperty f_52310_ = BlockStateProperties.EAST;
	public static final BooleanProperty f_52311_ = BlockStateProperties.SOUTH;
	public static final BooleanProperty f_52312_ = BlockStateProperties.WEST;
	/**
	 * WATERLOGGED is stored, but unlike Minecraft no override here turns it into a water fluid
	 * state.
	 */
	public static final BooleanProperty f_52313_ = BlockStateProperties.f_61362_;
	private final double post, height, collisionHeight;

	protected CrossCollisionBlock(double post, double height, double collisionHeight, BlockBehaviour.Properties properties) {
		super(properties);
		this.post = post; this.height = height; this.collisionHeight = collisionHeight;
	}

	private VoxelShape shape(BlockState s, double h) {
		double a = 8 - post / 2, b = 8 + post / 2;
		VoxelShape v = Block.m_49796_(a, 0, a, b, h, b);
		if (s.m_61143_(f_52309_)) v = Shapes.m_83110_(v, Block.m_49796_(a, 0, 0, b, h, a));
		if (s.m_61143_(f_52311_)) v = Shapes.m_83110_(v, Block.m_49796_(a, 0, b, b, h, 16));
		if (s.m_61143_(f_52312_)) v = Shapes.m_83110_(v, Block.m_49796_(0, 0, a, a, h, b));
		if (s.m_61143_(f_52310_)) v = Shapes.m_83110_(v, Block.m_49796_(b, 0, a, 16, h, b));
		return v;
	}

	@Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return shape(state, height); }
	@Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return shape(state, collisionHeight); }
}
