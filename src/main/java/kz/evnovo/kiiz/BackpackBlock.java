/*
 * A backpack item is turned into a block here: place stores one copy of the held stack in a
 * BackpackBlockEntity and empties the hand. A plain right-click opens the placed backpack's menu,
 * and a sneaking right-click takes the stack back and removes the block. If the block is removed
 * any other way, m_6810_ drops the stored stack as an item. The block entity's viewer check turns
 * a second player away with a busy message.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BackpackBlock extends BaseEntityBlock {
    /**
     * Set at placement from the placer's horizontal direction; the default state faces north.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public BackpackBlock() {
        super(Properties.m_284310_()
                .m_60978_(0.7F)
                .m_60955_()
                .m_222994_()
                .m_60918_(SoundType.f_56745_)
                .m_278166_(PushReaction.BLOCK));
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BackpackBlockEntity(pos, state);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        // Block units are sixteenths: inset 1 on each side and 15.5 tall.
        return Block.m_49796_(1.0, 0.0, 1.0, 15.0, 15.5, 15.0);
    }

    /**
     * Returns PASS when there is no player. Returns FAIL if any check fails: world border,
     * permission to use the clicked face, a target that cannot be replaced, fluid at the target,
     * or a block below without a sturdy top. On the client it returns SUCCESS without changing
     * anything. On the server it places the block, stores the stack and clears the hand.
     */
    public static InteractionResult place(UseOnContext use) {
        Player player = use.m_43723_();
        if (player == null) return InteractionResult.PASS;
        BlockPlaceContext context = new BlockPlaceContext(use);
        Level level = use.m_43725_();
        BlockPos pos = context.m_8083_();
        ItemStack stack = use.m_43722_();
        if (level.m_151570_(pos) || !level.m_6857_().m_61937_(pos) || !player.m_36204_(pos, use.m_43719_(), stack) ||
                !level.m_8055_(pos).m_60629_(context) || !level.m_6425_(pos).m_76178_() ||
                !level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) return InteractionResult.FAIL;
        // The client stops here; only the server places the block and takes the item.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        BlockState state = BackpackRegistry.BLOCK.get().m_49966_().m_61124_(FACING, player.m_6350_().m_122424_());
        if (!level.m_7731_(pos, state, 3)) return InteractionResult.FAIL;
        if (level.m_7702_(pos) instanceof BackpackBlockEntity be) {
            be.put(stack);
            player.m_21008_(use.m_43724_(), ItemStack.f_41583_);
            level.m_5594_(null, pos, SoundEvents.f_12642_, SoundSource.BLOCKS, 0.55F, 1.0F);
            return InteractionResult.CONSUME;
        }
        // If no backpack block entity turned up, the block just placed is removed again and
        // placement fails.
        level.m_7471_(pos, false);
        return InteractionResult.FAIL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Clients answer SUCCESS at once; opening, taking and the busy check run only on the
        // server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer p && level.m_7702_(pos) instanceof BackpackBlockEntity be) {
            if (!be.available(p)) {
                p.m_5661_(Component.m_237115_("backpack.kiizui.busy"), true);
                return InteractionResult.CONSUME;
            }
            if (p.m_6144_()) {
                ItemStack packed = be.take();
                // take() empties the block entity before the block goes, so m_6810_ finds nothing
                // to drop and the stack is not handed out twice.
                level.m_7471_(pos, false);
                // If the stack does not fit in the inventory, it is dropped at the player.
                if (!packed.m_41619_() && !p.m_36356_(packed)) p.m_36176_(packed, false);
                level.m_5594_(null, pos, SoundEvents.f_12639_, SoundSource.BLOCKS, 0.5F, 1.1F);
            } else {
                BackpackRegistry.openPlaced(p, be);
            }
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        ItemStack packed = ItemStack.f_41583_;
        if (!level.f_46443_ && !state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof BackpackBlockEntity be) packed = be.takeForRemoval();
        super.m_6810_(state, level, pos, next, moving);
        if (!packed.m_41619_()) {
            ItemEntity entity = new ItemEntity(level, pos.m_123341_() + .5, pos.m_123342_() + .2, pos.m_123343_() + .5, packed);
            entity.m_32060_();
            level.m_7967_(entity);
        }
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return level.m_7702_(pos) instanceof BackpackBlockEntity be ? be.packed() : ItemStack.f_41583_;
    }
}
