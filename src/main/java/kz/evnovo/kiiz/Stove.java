/*
 * A stove block that faces one of four horizontal directions and carries a lit flag, which using
 * the block toggles. The light function in the constructor gives level 7 while lit and 0
 * otherwise. Placement is refused unless the block below offers a solid upward face and the space
 * above is free. A later update from below that loses that face makes the stove replace itself
 * with the default state of Blocks.f_50016_. Its shape is a full cube topped by a thin rim along
 * one edge, chosen by the facing.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Stove extends HorizontalDirectionalBlock {
    /**
     * Full 16-unit cube shared by every state; only the rim added in m_5940_ varies with facing.
     */
    private static final VoxelShape body = m_49796_(0, 0, 0, 16, 16, 16);

    Stove() {
        // Light follows the lit flag, so the toggle in m_6227_ is what switches the glow on and
        // off.
        super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(1.8F, 4).m_60955_().m_60953_(state -> state.m_61143_(BlockStateProperties.f_61443_) ? 7 : 0));
        // Default state faces north and is unlit; m_5573_ only changes the facing, so a freshly
        // placed stove always starts unlit.
        m_49959_(m_49966_().m_61124_(f_54117_, Direction.NORTH).m_61124_(BlockStateProperties.f_61443_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both facing and lit must be registered here, since the constructor, placement, shape and
        // use all read or set them.
        builder.m_61104_(f_54117_, BlockStateProperties.f_61443_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The checks below look at two neighbours of the placement position: the block directly
        // under it and the one directly over it.
        BlockPos below = context.m_8083_().m_7495_();
        Level world = context.m_43725_();
        // needs a sturdy floor and free space above for the pot
        if (!world.m_8055_(below).m_60783_(world, below, Direction.UP)
                || !world.m_8055_(context.m_8083_().m_7494_()).m_60795_()) return null;
        // Only the facing comes from the context; lit keeps its default of false.
        return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only updates from the block below matter here; updates from any other neighbour leave
        // the state unchanged.
        if (direction == Direction.DOWN && !neighbor.m_60783_(level, neighborPos, Direction.UP))
            return Blocks.f_50016_.m_49966_();
        return state;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Rim runs from height 16 to 18.9, one unit thick along a single edge: z 15 to 16 for
        // NORTH, x 0 to 1 for EAST, x 15 to 16 for WEST, and z 0 to 1 for the remaining facing,
        // SOUTH.
        VoxelShape rim = switch (state.m_61143_(f_54117_)) {
            case NORTH -> m_49796_(0, 16, 15, 16, 18.9, 16);
            case EAST -> m_49796_(0, 16, 0, 1, 18.9, 16);
            case WEST -> m_49796_(15, 16, 0, 16, 18.9, 16);
            default -> m_49796_(0, 16, 0, 16, 18.9, 1);
        };
        // Because the rim reaches 18.9, the joined shape pokes above the block's own space.
        return Shapes.m_83110_(body, rim);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Using the top face with a block item passes, so the item can be placed on top instead of
        // toggling the stove.
        if (hit.m_82434_() == Direction.UP && player.m_21120_(hand).m_41720_() instanceof BlockItem)
            return InteractionResult.PASS;
        // State change and sound happen only when world.f_46443_ is false.
        if (!world.f_46443_) {
            // lit is the new value, the inverse of the current flag.
            boolean lit = !state.m_61143_(BlockStateProperties.f_61443_);
            world.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61443_, lit), 3);
            // Only lighting the stove makes a sound; turning it off is silent.
            if (lit) {
                world.m_5594_(null, pos, SoundEvents.f_11942_, SoundSource.BLOCKS, 0.24F, 1.12F);
            }
        }
        // The result is chosen from the same side flag, so each side returns its own variant.
        return InteractionResult.m_19078_(world.f_46443_);
    }
}
