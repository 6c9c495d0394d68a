// Stand-in for Minecraft's net.minecraft.world.level.block.LiquidBlock: a still source block of a fluid (no flow).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LiquidBlock extends Block {
	protected final FlowingFluid f_54689_;

	public LiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
		super(properties);
		this.f_54689_ = fluid;
	}

	/**
	 * This is always a still source here, while Minecraft's LiquidBlock reads its LEVEL property
	 * and can give flowing fluid.
	 */
	@Override public FluidState m_5888_(BlockState state) { return f_54689_.m_76068_(false); }
	@Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
	@Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
}
