/*
 * Defines a waterloggable block that renders invisibly and hands its contents and ticking to
 * FishingNetBlockEntity. Placement sets WATERLOGGED from the fluid at the target position, and
 * that flag drives the fluid state and the fluid ticks on neighbour updates. On the server,
 * sneak-use packs the entity's data into an item and removes the block, while plain use opens the
 * entity's menu. Breaking the block drops its contents, and comparator output is read from the
 * entity.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FishingNetBlock extends BaseEntityBlock implements SimpleWaterloggedBlock {
    /**
     * This is the only state property, and the constructor's default state sets it to false.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    public FishingNetBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(1.2f).m_60955_().m_60918_(SoundType.f_56745_));
        m_49959_(f_49792_.m_61090_().m_61124_(WATERLOGGED, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(WATERLOGGED); }
    @Override public BlockState m_5573_(BlockPlaceContext context) {
        // The state is waterlogged only when the fluid at the placement position is tagged as
        // water.
        return m_49966_().m_61124_(WATERLOGGED, context.m_43725_().m_6425_(context.m_8083_()).m_205070_(FluidTags.f_13131_));
    }
    /**
     * A waterlogged state reports a still water source; any other state uses the parent's fluid
     * state.
     */
    @Override public FluidState m_5888_(BlockState state) { return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state); }
    @Override public BlockState m_7417_(BlockState state, Direction side, BlockState next, LevelAccessor level, BlockPos pos, BlockPos nextPos) {
        // Scheduling a water tick keeps the water around the block flowing after neighbour
        // changes.
        if (state.m_61143_(WATERLOGGED)) level.m_186469_(pos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        return super.m_7417_(state, side, next, level, pos, nextPos);
    }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The outline spans x from -4 to 20 pixels, a quarter block past both edges, y from 1 to
        // 15 and z from 6 to 10, giving a thin wide panel.
        return Block.m_49796_(-4, 1, 6, 20, 15, 10);
    }
    @Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new FishingNetBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticking runs only on the server, and the ticker applies only when the type matches the
        // registered net entity type.
        return level.f_46443_ ? null : m_152132_(type, KiizUi.NET_ENTITY.get(), (l, p, s, n) -> FishingNetBlockEntity.tick(l, p, s, n));
    }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof FishingNetBlockEntity net) {
            if (player.m_6144_()) {
                ItemStack stack = new ItemStack(KiizUi.NET_ITEM.get());
                // The data is stored under the block entity tag key, so placing the item can
                // restore the net's contents.
                stack.m_41700_("BlockEntityTag", packedData(net));
                // Contents and progress are cleared after packing. The removal that follows then
                // drops nothing, and the items exist only in the returned item.
                net.m_6211_(); net.progress = 0; net.m_6596_();
                // The block is replaced by its fluid's own block state, so a waterlogged net
                // leaves water behind.
                level.m_7731_(pos, state.m_60819_().m_76188_(), 3);
                // If the player's inventory cannot take the item, it is dropped instead.
                if (!player.m_36356_(stack)) player.m_36176_(stack, false);
            } else player.m_5893_(net);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
    private static CompoundTag packedData(FishingNetBlockEntity net) {
        CompoundTag data = net.m_187482_();
        // ShorePullTicks is stored as 0 in the packed data, so a re-placed net starts that count
        // from zero.
        data.m_128405_("ShorePullTicks", 0);
        return data;
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Contents drop only on the server and only when the block changes to a different block,
        // not on state-only changes such as waterlogging.
        if (!level.f_46443_ && !state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof FishingNetBlockEntity net) {
            Containers.m_19002_(level, pos, net); level.m_46717_(pos, this);
        }
        super.m_6810_(state, level, pos, next, moving);
    }
    @Override public boolean m_7278_(BlockState state) { return true; }
    @Override public int m_6782_(BlockState state, Level level, BlockPos pos) { return AbstractContainerMenu.m_38918_(level.m_7702_(pos)); }
}
