/*
 * Makes a chair block that faces away from its placer and that a player can sit on. A right-click
 * on the server removes leftover ChairSeat entities in the block, spawns a fresh seat there and
 * mounts the player on it, and refuses while someone already sits on the chair. Breaking the chair
 * drops one chair item. Its outline combines a seat with a tall backrest.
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
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class OrnateChair extends HorizontalDirectionalBlock {
    OrnateChair() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60955_().m_60966_().m_222994_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The block above must be air, otherwise placement is refused.
        if (!context.m_43725_().m_8055_(context.m_8083_().m_7494_()).m_60795_()) return null;
        // The facing is the reverse of the placer's horizontal direction.
        return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the server does the seating.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // A player who is already riding something is not seated again.
        if (player.m_20159_()) return InteractionResult.CONSUME;
        for (ChairSeat occupant : level.m_45976_(ChairSeat.class, new AABB(pos))) {
            // An occupied seat in this block means the chair is taken; empty seats are leftovers
            // and are removed before a new one is made.
            if (!occupant.m_20197_().isEmpty()) return InteractionResult.CONSUME;
            occupant.m_146870_();
        }
        ChairSeat seat = Furniture.SITTING.get().m_20615_(level);
        if (seat == null) return InteractionResult.FAIL;
        float facing = state.m_61143_(f_54117_).m_122435_();
        // The seat is centred on the block, 0.54 above its base, and turned to match the chair's
        // facing.
        seat.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.54, pos.m_123343_() + 0.5, facing, 0);
        // If the seat enters the level but the player cannot mount it, the seat is discarded so no
        // empty seat is left behind.
        if (level.m_7967_(seat) && !player.m_7998_(seat, true)) seat.m_146870_();
        return InteractionResult.CONSUME;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Seat slab plus the backrest on the side opposite the facing.
        VoxelShape backrest = switch (state.m_61143_(f_54117_)) {
            // The backrest is 2 pixels thick and 20 tall, above the block top; facing south puts
            // it at z 1 to 3.
            case SOUTH -> Block.m_49796_(1, 0, 1, 15, 20, 3);
            case NORTH -> Block.m_49796_(1, 0, 13, 15, 20, 15);
            case EAST -> Block.m_49796_(1, 0, 1, 3, 20, 15);
            default -> Block.m_49796_(13, 0, 1, 15, 20, 15);
        };
        return Shapes.m_83110_(Block.m_49796_(1, 0, 1, 15, 8.5, 15), backrest);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_) Block.m_49840_(level, pos, new ItemStack(this));
        super.m_5707_(level, pos, state, player);
    }
}
