/*
 * Keeps the tap's on/off state in the RUN property, which a right-click toggles on the server. The
 * block entity exists so the client can tick while RUN is on. That ticker passes the Base entity
 * to TapSound.ensure on each client tick, and Base's two fields are carried along for that call.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A washbasin whose tap is turned on and off by right-click; the client plays the running water
 * while RUN is on.
 */
public final class Washbasin extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * The only state the click changes, and the one the ticker choice reads.
     */
    static final BooleanProperty RUN = BooleanProperty.m_61465_("running");

    Washbasin() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60955_().m_60966_().m_222994_());
        m_49959_(m_49966_().m_61124_(RUN, false));
    }

    static final class Base extends BlockEntity {
        /**
         * Not read in this class; the fields travel with the entity into TapSound.ensure.
         */
        Object localSound;
        long retryAt;

        Base(BlockPos pos, BlockState state) {
            super(Furniture.TAP.get(), pos, state);
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, RUN);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new Base(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only on the client and only for a state with RUN on; in every other
        // case it is null, so nothing ticks.
        return level.f_46443_ && state.m_61143_(RUN)
                ? (tickLevel, pos, tickState, entity) -> TapSound.ensure(tickLevel, pos, (Base) entity)
                : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // RUN is flipped on the server, and flag 3 sends the new state to clients, whose ticker
        // choice then follows the new value.
        if (!level.f_46443_) level.m_7731_(pos, state.m_61124_(RUN, !state.m_61143_(RUN)), 3);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // In the south layout the box runs x 1 to 15, 14 pixels high, with z from 2 to 16.
        return Sofa.shape(state.m_61143_(f_54117_), 1, 0, 2, 15, 14, 16);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // The item is spawned on the server before the parent handling runs.
        if (!level.f_46443_) Block.m_49840_(level, pos, new ItemStack(this));
        super.m_5707_(level, pos, state, player);
    }
}
