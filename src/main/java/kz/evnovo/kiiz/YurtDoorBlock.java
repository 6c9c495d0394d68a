/*
 * Defines the two-block door that sits in a yurt wall. Its shape is built once per block state and
 * then cached. A sneaking use tears down the whole yurt through its root. ensure places both
 * halves four blocks out from the yurt root along the facing. root and ensure apply the same
 * four-block offset in opposite directions, so a door placed by ensure maps back to the house
 * position it came from.
 */
package kz.evnovo.kiiz;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class YurtDoorBlock extends DoorBlock {
    /**
     * Shapes per block state, filled lazily by m_5940_ through computeIfAbsent, so each state's
     * shape is computed once and then reused.
     */
    private final Map<BlockState, VoxelShape> shapes = new ConcurrentHashMap<>();

    public YurtDoorBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(-1.0F, 3_600_000.0F)
                .m_60955_(),
                BlockSetType.f_271198_);
    }

    /**
     * Walks from either half of the door back to the yurt root. The upper half first steps down
     * one block, then both halves step four blocks against the facing, reversing the offset ensure
     * applies.
     */
    static BlockPos root(BlockPos pos, BlockState state) {
        return (state.m_61143_(f_52730_) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos)
                .m_5484_(state.m_61143_(f_52726_).m_122424_(), 4);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shapes.computeIfAbsent(state, current -> {
            boolean upper = current.m_61143_(f_52730_) == DoubleBlockHalf.UPPER;
            Direction facing = current.m_61143_(f_52726_);
            double h = upper ? 1.25 : 1.0;
            // With f_52727_ set, the shape is two thin side slabs 0.125 wide that reach back to z
            // 1.125. Otherwise it is one panel 0.125 deep that overhangs the block by 0.1875 on
            // each side. Both are modelled for the unturned facing, and the upper half is 1.25
            // tall.
            VoxelShape unrotated = current.m_61143_(f_52727_)
                    ? Shapes.m_83110_(Shapes.m_83048_(-0.3125, 0.0, 0.4375, -0.1875, h, 1.125),
                    Shapes.m_83048_(1.1875, 0.0, 0.4375, 1.3125, h, 1.125))
                    : Shapes.m_83048_(-0.1875, 0.0, 0.4375, 1.1875, h, 0.5625);
            // A one-element array lets the box visitor lambda keep replacing the accumulated
            // union.
            VoxelShape[] door = new VoxelShape[]{Shapes.m_83040_()};
            unrotated.m_83286_((x0, y0, z0, x1, y1, z1) -> {
                // Each box is shifted to be centred on the block, turned, then shifted back. A
                // turn maps (x, z) to (-z, x) and swaps which bound is the minimum, so the box
                // stays well-formed. For example, the closed panel's x -0.6875..0.6875, z
                // -0.0625..0.0625 becomes x -0.0625..0.0625, z -0.6875..0.6875 after one turn.
                double nx0 = x0 - 0.5;
                double nz0 = z0 - 0.5;
                double nx1 = x1 - 0.5;
                double nz1 = z1 - 0.5;
                // rotate the box a quarter turn around the block centre per facing step
                for (int i = 0; i < CollisionData.turns(facing); i++) {
                    double x = nx0;
                    nx0 = -nz1;
                    nz1 = nx1;
                    nx1 = -nz0;
                    nz0 = x;
                }
                door[0] = Shapes.m_83110_(door[0], Shapes.m_83048_(nx0 + 0.5, y0, nz0 + 0.5, nx1 + 0.5, y1, nz1 + 0.5));
            });
            // The yurt shell's own shape for this cell is merged in too. Here 4 + step * 4 gives
            // index 0, 4 or 8 on each horizontal axis, the same indices YurtItem.place uses, and
            // upper selects layer 1 or 0.
            return Shapes.m_83110_(door[0], CollisionData.shape(4 + facing.m_122429_() * 4, upper ? 1 : 0,
                    4 + facing.m_122431_() * 4, facing)).m_83296_();
        });
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Reuses the cached shape, so both shape queries agree for every state.
        return m_5940_(state, level, pos, context);
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean preserveInventory, FluidState fluid) {
        // Returning false leaves the block in place when a player breaks it; removal goes through
        // the sneaking use in m_6227_.
        return false;
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        return ItemStack.f_41583_;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResult.PASS;
        }
        // While player.m_6144_() holds, the click removes the block at root(pos, state) rather
        // than using the door. This happens only where level.f_46443_ is false, and drops are
        // skipped when player.m_7500_() is true. Otherwise the normal door use runs.
        if (player.m_6144_()) {
            if (!level.f_46443_) {
                level.m_46961_(root(pos, state), !player.m_7500_());
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return super.m_6227_(state, level, pos, player, hand, hit);
    }

    static void ensure(Level level, BlockPos house, Direction facing) {
        // lower is four blocks from house along facing, the position root maps back to house.
        BlockPos lower = house.m_5484_(facing, 4);
        BlockState low = level.m_8055_(lower);
        BlockState high = level.m_8055_(lower.m_7494_());
        if (low.m_60713_(KiizUi.YURT_DOOR.get()) && high.m_60713_(KiizUi.YURT_DOOR.get())) {
            return;
        }
        // Refuses to overwrite anything other than air or a shell block in either cell.
        if ((!low.m_60795_() && !low.m_60713_(KiizUi.SHELL.get()))
                || (!high.m_60795_() && !high.m_60713_(KiizUi.SHELL.get()))) {
            return;
        }
        BlockState base = KiizUi.YURT_DOOR.get().m_49966_()
                .m_61124_(f_52726_, facing)
                .m_61124_(f_52728_, DoorHingeSide.LEFT)
                .m_61124_(f_52727_, false)
                .m_61124_(f_52729_, false);
        // The lower half goes in with flag 2, so no neighbour updates fire while the upper half is
        // still missing. The upper half uses flag 3, and the closing m_7260_ call resends the
        // lower cell against its previous state low.
        level.m_7731_(lower, base.m_61124_(f_52730_, DoubleBlockHalf.LOWER), 2);
        level.m_7731_(lower.m_7494_(), base.m_61124_(f_52730_, DoubleBlockHalf.UPPER), 3);
        level.m_7260_(lower, low, level.m_8055_(lower), 3);
    }
}
