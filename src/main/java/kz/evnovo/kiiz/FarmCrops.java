/*
 * Classifies crop blocks and seed items for farming. seed maps an item to the default state of its
 * crop block, and mature and ready decide what may be harvested. reserved and canPlant decide
 * where a seed may go. ready builds on mature and fruit, and canPlant builds on reserved.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.PitcherCropBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.StemGrownBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

final class FarmCrops {
    static BlockState seed(ItemStack stack) {
        if (stack.m_41619_() || !(stack.m_41720_() instanceof BlockItem item)) return null;
        Block block = item.m_40614_();
        // Only crop, stem and pitcher crop blocks count as seeds. Other block items, non-block
        // items and empty stacks give null.
        if (block instanceof CropBlock || block instanceof StemBlock || block instanceof PitcherCropBlock)
            return block.m_49966_();
        return null;
    }

    static boolean mature(BlockState state) {
        if (state.m_60734_() instanceof CropBlock crop) return crop.m_52307_(state);
        // A pitcher crop is harvested from its lower half only, and only when the second checked
        // property equals 4.
        if (state.m_60734_() instanceof PitcherCropBlock)
            return state.m_61143_(PitcherCropBlock.f_52858_) == DoubleBlockHalf.LOWER
                    && state.m_61143_(PitcherCropBlock.f_276478_) == 4;
        // Any other block is mature only when it is this one listed block.
        return state.m_60713_(Blocks.f_271329_);
    }

    static boolean fruit(BlockState state) {
        return state.m_60734_() instanceof StemGrownBlock;
    }

    static boolean ready(LevelReader level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (mature(state)) return true;
        if (!fruit(state)) return false;
        // A fruit block is ready only while some horizontal neighbour is its own attached stem
        // facing back toward it. A fruit with no such stem beside it is not harvested.
        AttachedStemBlock stem = ((StemGrownBlock) state.m_60734_()).m_7810_();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockState attached = level.m_8055_(pos.m_121945_(direction));
            if (attached.m_60713_(stem) && attached.m_61143_(AttachedStemBlock.f_48830_) == direction.m_122424_())
                return true;
        }
        return false;
    }

    static boolean reserved(LevelReader level, BlockPos pos) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            Block block = level.m_8055_(pos.m_121945_(direction)).m_60734_();
            // Any stem beside the spot, whether attached or not, reserves it, so nothing gets
            // planted where fruit could grow.
            if (block instanceof StemBlock || block instanceof AttachedStemBlock) return true;
        }
        return false;
    }

    static boolean canPlant(LevelReader level, BlockPos pos, BlockState seed) {
        // Fails on a null seed, when the position or either block check rejects the spot, or when
        // a stem is next to it. These checks run before the seed's own placement test.
        if (seed == null || !level.m_46805_(pos) || !level.m_8055_(pos).m_60795_()
                || !level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50093_) || reserved(level, pos)) return false;
        // Pitcher crops grow two blocks tall, so the block above must pass the same check as the
        // target.
        if (seed.m_60734_() instanceof PitcherCropBlock && !level.m_8055_(pos.m_7494_()).m_60795_()) return false;
        return seed.m_60710_(level, pos);
    }

    private FarmCrops() {
    }
}
