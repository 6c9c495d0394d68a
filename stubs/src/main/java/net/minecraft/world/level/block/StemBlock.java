// Stand-in for Minecraft's net.minecraft.world.level.block.StemBlock: a growing melon/pumpkin stem.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike Minecraft's stem, this stub never grows by random tick or bone meal; fruit and seed go
 * unread.
 */
public class StemBlock extends BushBlock {
	public static final IntegerProperty f_57013_ = BlockStateProperties.AGE_7;
	private final StemGrownBlock fruit;
	private final Supplier<Item> seed;

	public StemBlock(StemGrownBlock fruit, Supplier<Item> seed, BlockBehaviour.Properties properties) {
		super(properties);
		this.fruit = fruit; this.seed = seed;
	}

	@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_57013_); }
	@Override protected boolean m_6266_(BlockState ground, BlockGetter level, BlockPos pos) { return ground.m_60713_(Blocks.f_50093_); }
}
