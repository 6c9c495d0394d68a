/*
 * Places a sofa facing back toward the placer, hands right-clicks to the chair block's handler,
 * and spawns its own item on the server in m_5707_. It also hosts shape, the helper that turns a
 * south-layout pixel box to any horizontal facing; the mirror, wardrobe and washbasin reuse it for
 * their outlines.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A sofa that seats a player the way the ornate chair does.
 */
public final class Sofa extends HorizontalDirectionalBlock {
    Sofa() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60955_().m_60966_().m_222994_());
    }

    /**
     * A box in pixels written for the south-facing layout (x along the facing's counter-clockwise
     * side, z along the facing), turned about the block centre to the given facing.
     */
    static VoxelShape shape(Direction facing, double x0, double y0, double z0, double x1, double y1, double z1) {
        // Example: the back box (0, 0, 1) to (16, 16, 4) facing EAST becomes x 1 to 4 and z 0 to
        // 16; facing NORTH, it becomes x 0 to 16 and z 12 to 15.
        return switch (facing) {
            case NORTH -> Block.m_49796_(16 - x1, y0, 16 - z1, 16 - x0, y1, 16 - z0);
            case EAST -> Block.m_49796_(z0, y0, 16 - x1, z1, y1, 16 - x0);
            case WEST -> Block.m_49796_(16 - z1, y0, x0, 16 - z0, y1, x1);
            // SOUTH keeps the box as written; any other non-horizontal value would fall here too.
            default -> Block.m_49796_(x0, y0, z0, x1, y1, z1);
        };
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The chair's seating only reads the facing, which the sofa shares.
        return Furniture.CHAIR.get().m_6227_(state, level, pos, player, hand, hit);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.m_61143_(f_54117_);
        // The union of a seat 8.5 pixels high across z 1 to 15 and a full-height back across z 1
        // to 4, both turned by the same facing.
        return Shapes.m_83110_(shape(facing, 0, 0, 1, 16, 8.5, 15), shape(facing, 0, 0, 1, 16, 16, 4));
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // The item is spawned on the server before the parent handling runs.
        if (!level.f_46443_) Block.m_49840_(level, pos, new ItemStack(this));
        super.m_5707_(level, pos, state, player);
    }
}
