// Stand-in for Minecraft's net.minecraft.world.level.block.FlowerBlock: a small flower.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FlowerBlock extends BushBlock {
	private static final VoxelShape SHAPE = Block.m_49796_(5, 0, 5, 11, 10, 11);

	public FlowerBlock(BlockBehaviour.Properties properties) { super(properties); }

	/**
	 * Unlike Minecraft's flower shape, no random placement offset is applied here.
	 */
	@Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
}
