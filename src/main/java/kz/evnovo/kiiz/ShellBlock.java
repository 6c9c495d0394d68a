/*
 * Fills a yurt's space with invisible cells, each carrying its offset from the yurt's root in X, Y
 * and Z plus the yurt's facing. origin undoes that offset so collision, bed checks and clicks can
 * all reach the root. Shapes come from CollisionData for each cell, and one cell acts as a bed. A
 * main-hand click breaks the yurt when sneaking; otherwise it tries the yurt's dombyra, chest and
 * bed actions in turn before showing a hint. A player cannot destroy a cell directly, and it gives
 * no item when picked.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One collision cell of a yurt; X, Y and Z are its grid index around the root (offset + 4), and
 * clicks on it are handed to the yurt at its origin.
 */
public final class ShellBlock extends Block {
    /**
     * Ranges of 0 to 8, 0 to 5 and 0 to 8 cover horizontal offsets from -4 to 4 and heights from 0
     * to 5 above the root.
     */
    public static final IntegerProperty X = IntegerProperty.m_61631_("x", 0, 8);
    public static final IntegerProperty Y = IntegerProperty.m_61631_("y", 0, 5);
    public static final IntegerProperty Z = IntegerProperty.m_61631_("z", 0, 8);

    public ShellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(X, Y, Z, YurtBlock.FACING);
    }

    static BlockPos origin(BlockPos pos, BlockState state) {
        // Example: a cell with X=6, Y=2 and Z=1 sits at root + (2, 2, -3), so the root is pos +
        // (-2, -2, 3).
        return pos.m_7918_(4 - state.m_61143_(X), -state.m_61143_(Y), 4 - state.m_61143_(Z));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The cell is never drawn as a block.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return CollisionData.shape(state.m_61143_(X), state.m_61143_(Y), state.m_61143_(Z), state.m_61143_(YurtBlock.FACING));
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Returns the same per-cell shape as the method above.
        return m_5940_(state, level, pos, context);
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        // Returning false leaves the cell standing; the whole yurt is removed only through the
        // sneak-click below.
        return false;
    }

    /**
     * The cell of the yurt's sleeping bed holds a sleeper the way a bed does; it has no occupied
     * state to set.
     */
    @Override
    public boolean isBed(BlockState state, BlockGetter level, BlockPos pos, Entity sleeper) {
        BlockPos root = origin(pos, state);
        // Also requires the root to still hold the yurt, so a stray cell left over after the yurt
        // is gone never counts as a bed.
        return level.m_8055_(root).m_60713_(KiizUi.YURT.get()) && pos.equals(YurtSleep.bedPos(root, state.m_61143_(YurtBlock.FACING)));
    }

    @Override
    public void setBedOccupied(BlockState state, Level level, BlockPos pos, LivingEntity sleeper, boolean occupied) {
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Picking the cell gives nothing.
        return ItemStack.f_41583_;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        BlockPos root = origin(pos, state);
        // Off-hand clicks pass, so each click is handled once; a cell whose root is no longer a
        // yurt also passes.
        if (hand != InteractionHand.MAIN_HAND || !level.m_8055_(root).m_60713_(KiizUi.YURT.get())) {
            return InteractionResult.PASS;
        }
        if (player.m_6144_()) {
            if (!level.f_46443_) {
                // The server destroys the root; whether it drops is the negation of the player's
                // m_7500_ result.
                level.m_46961_(root, !player.m_7500_());
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // The chain short-circuits: the first action that returns true ends it, and the hint is
        // shown only on the server when none of the three did.
        if (!YurtBlock.useDombyra(level, root, player, hand, hit) && !YurtBlock.openChest(level, root, player, hit)
                && !YurtBlock.sitOnBed(level, root, player, hit) && !level.f_46443_) {
            player.m_5661_(Component.m_237115_("kiizui.hint"), true);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
