/*
 * Builds a two-cell mirror from a single placement. Placement is refused unless the cell above is
 * air, and the placed lower cell then writes its UPPER twin above it. Removing either cell removes
 * its partner, but only the lower one drops the item. Both cells share one thin box turned to
 * FACING.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A floor mirror two cells tall; FACING is where the glass faces and UPPER is false on the lower
 * cell.
 */
public final class FloorMirror extends HorizontalDirectionalBlock {
    /**
     * Tells the two cells apart, so removal knows whether the partner is above or below.
     */
    static final BooleanProperty UPPER = BooleanProperty.m_61465_("upper");

    FloorMirror() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60955_().m_60966_().m_222994_());
        m_49959_(m_49966_().m_61124_(UPPER, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, UPPER);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The upper cell needs air.
        if (!context.m_43725_().m_8055_(context.m_8083_().m_7494_()).m_60795_()) return null;
        return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Runs on the server only, so the upper cell is written once; flag 3 both updates
        // neighbours and sends the change to clients.
        if (!level.f_46443_) level.m_7731_(pos.m_7494_(), state.m_61124_(UPPER, true), 3);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Removing either cell removes the other; the lower cell drops the mirror.
        if (!replacement.m_60713_(this) && !level.f_46443_) {
            boolean upper = state.m_61143_(UPPER);
            // The upper cell's partner is below it and the lower cell's partner is above.
            BlockPos otherPos = upper ? pos.m_7495_() : pos.m_7494_();
            // Only the lower cell drops, so breaking either half yields exactly one mirror.
            if (!upper) Block.m_49840_(level, pos, new ItemStack(this));
            // The type check ends the chain: when the partner's own removal runs, this cell has
            // already been replaced, so it is not destroyed twice. Passing false means the partner
            // drops nothing.
            if (level.m_8055_(otherPos).m_60713_(this)) level.m_46961_(otherPos, false);
        }
        super.m_6810_(state, level, pos, replacement, moving);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // In the south layout the box runs x 1 to 15 at full height, with z from 7 to 8.84 pixels:
        // a thin pane near the middle.
        return Sofa.shape(state.m_61143_(f_54117_), 1, 0, 7, 15, 16, 8.84);
    }
}
