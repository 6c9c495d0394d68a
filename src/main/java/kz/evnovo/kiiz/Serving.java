/*
 * A low block holding one ItemStack in its Stored block entity, saved under "Dish", with a KIND
 * value from 0 to 3. Using it while the player's m_150110_().f_35938_ is set removes the block and
 * hands the stack to the player; otherwise, replacing the block with a different block drops the
 * stack into the world.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Serving extends Block implements EntityBlock {
    final static IntegerProperty KIND = IntegerProperty.m_61631_("kind", 0, 3);

    Serving() {
        super(BlockBehaviour.Properties.m_284310_().m_60955_());
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(KIND); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Stored(pos, state); }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.m_49796_(3, 0, 3, 13, 4, 13);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!player.m_150110_().f_35938_) return InteractionResult.PASS;
        if (!level.f_46443_ && level.m_7702_(pos) instanceof Stored stored) {
            ItemStack stack = stored.stack;
            // The stack is taken out before removal because m_6810_ drops any non-empty stored
            // stack, which would otherwise hand the dish out twice.
            stored.stack = ItemStack.f_41583_;
            // If m_7471_ reports failure the block stays, so the stack is put back.
            if (level.m_7471_(pos, false)) Furniture.Events.give(player, stack);
            else stored.stack = stack;
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Only a switch to a different block drops the stack; changing KIND keeps the same block
        // and the same stored stack.
        if (!level.f_46443_ && !newState.m_60713_(this) && level.m_7702_(pos) instanceof Stored stored && !stored.stack.m_41619_()) {
            Block.m_49840_(level, pos, stored.stack);
            // Clearing after the drop keeps a later call from dropping the same stack again.
            stored.stack = ItemStack.f_41583_;
        }
        super.m_6810_(state, level, pos, newState, moving);
    }

    final static class Stored extends BlockEntity {
        ItemStack stack = ItemStack.f_41583_;
        Stored(BlockPos pos, BlockState state) { super(Dining.STORAGE.get(), pos, state); }
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128365_("Dish", stack.m_41739_(new CompoundTag())); }
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); stack = ItemStack.m_41712_(tag.m_128469_("Dish")); }
    }
}
