// Stand-in for Minecraft's net.minecraft.world.level.block.PitcherCropBlock: two-tall pitcher crop, AGE 0..4.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike Minecraft's pitcher crop, this stub defines no growth ticking, so AGE is only stored.
 */
public class PitcherCropBlock extends DoublePlantBlock {
	public static final IntegerProperty f_276478_ = BlockStateProperties.AGE_4;

	public PitcherCropBlock(BlockBehaviour.Properties properties) { super(properties); }

	@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_276478_, f_52858_); }
	@Override protected boolean m_6266_(BlockState ground, BlockGetter level, BlockPos pos) { return ground.m_60713_(Blocks.f_50093_); }
}
