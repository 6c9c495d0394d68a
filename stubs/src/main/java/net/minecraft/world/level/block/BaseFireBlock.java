// Stand-in for Minecraft's net.minecraft.world.level.block.BaseFireBlock: fire; burns entities standing in it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike the game's fire, nothing here sets alight or hurts entities inside it.
 */
public abstract class BaseFireBlock extends Block {
	private static final VoxelShape DOWN_AABB = Block.m_49796_(0, 0, 0, 16, 1, 16);
	protected final float f_49237_;

	public BaseFireBlock(BlockBehaviour.Properties properties, float fireDamage) {
		super(properties);
		this.f_49237_ = fireDamage;
	}

	@Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return DOWN_AABB; }
}
