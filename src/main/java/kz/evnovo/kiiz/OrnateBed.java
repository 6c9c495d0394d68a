/*
 * Builds a red bed that fills a 2x2 area: two columns side by side, each with a foot cell and a
 * head cell, with the second column marked by RIGHT. Placement checks all four cells, and after
 * the player places one cell the server adds the other three. A neighbour update from the partner
 * column turns a cell to air when that column no longer matches, so breaking one cell brings the
 * rest down. The bed has no block entity, renders from its model and has its own outline with a
 * board at each end.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class OrnateBed extends BedBlock {
    /**
     * True for cells in the second column, the one offset sideways from the cell the player
     * placed.
     */
    public static final BooleanProperty RIGHT = BooleanProperty.m_61465_("right");

    public OrnateBed() {
        super(DyeColor.RED, BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60955_().m_60966_().m_222994_());
        m_49959_(m_49966_().m_61124_(RIGHT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(RIGHT);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState base = super.m_5573_(context);
        if (base == null) return null;
        Direction facing = base.m_61143_(BedBlock.f_54117_);
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        // Covers the 2x2 area: side steps sideways from the clicked cell, and foot steps along the
        // facing toward the head row.
        for (int side = 0; side < 2; side++) for (int foot = 0; foot < 2; foot++) {
            BlockPos check = pos.m_5484_(facing.m_122427_(), side).m_5484_(facing, foot);
            // Each cell must be inside the world border and replaceable, otherwise placement is
            // refused with null.
            if (!level.m_6857_().m_61937_(check) || !level.m_8055_(check).m_60629_(context)) return null;
            // Head-row cells also need the block above them to be inside build height and empty
            // air.
            if (foot == 1 && (level.m_151570_(check.m_7494_()) || !level.m_8055_(check.m_7494_()).m_60795_())) return null;
        }
        return base;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Only the server adds the extra cells.
        if (level.f_46443_) return;
        Direction facing = state.m_61143_(BedBlock.f_54117_);
        for (int side = 0; side < 2; side++) for (int foot = 0; foot < 2; foot++) {
            // The cell at pos already exists; the other three get RIGHT for side 1 and HEAD for
            // the far row.
            if (side == 0 && foot == 0) continue;
            // Flag 18 sets bits 2 and 16: the change is sent to clients, and bit 16 skips
            // neighbour shape updates, so the seam check below does not run while the area is only
            // partly filled.
            level.m_7731_(pos.m_5484_(facing.m_122427_(), side).m_5484_(facing, foot), state.m_61124_(RIGHT, side == 1).m_61124_(BedBlock.f_49440_, foot == 1 ? BedPart.HEAD : BedPart.FOOT), 18);
        }
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos other) {
        // The partner column lies toward side for the left column and the opposite way for the
        // right one; for example, if side is east, the left cell's seam faces east and the right
        // cell's seam faces west.
        Direction side = state.m_61143_(BedBlock.f_54117_).m_122427_();
        boolean right = state.m_61143_(RIGHT);
        Direction seam = right ? side.m_122424_() : side;
        // An update from the seam turns this cell to air unless the neighbour is this block,
        // belongs to the other column, and has the same part and facing; updates from other
        // directions go to the normal bed head/foot pairing.
        if (direction == seam && (!neighbor.m_60713_(this) || neighbor.m_61143_(RIGHT) == right || neighbor.m_61143_(BedBlock.f_49440_) != state.m_61143_(BedBlock.f_49440_) || neighbor.m_61143_(BedBlock.f_54117_) != state.m_61143_(BedBlock.f_54117_))) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighbor, level, pos, other);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Drops one item only if the cell is still this block; cells that later turn to air
        // through the neighbour checks never reach this method, so a whole bed yields a single
        // item.
        if (!level.f_46443_ && level.m_8055_(pos).m_60713_(this)) {
            Block.m_49840_(level, pos, new ItemStack(this));
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // No block entity is created for this bed.
        return null;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Drawn from the block model rather than by a block-entity renderer.
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Mattress slab plus the head- or footboard on the outer edge.
        int height = state.m_61143_(BedBlock.f_49440_) == BedPart.HEAD ? 19 : 11;
        Direction d = state.m_61143_(BedBlock.f_54117_);
        // The board sits on the head edge for head cells and on the opposite, foot edge for foot
        // cells; the head board's height of 19 reaches above a full block.
        if (state.m_61143_(BedBlock.f_49440_) != BedPart.HEAD) d = d.m_122424_();
        VoxelShape board = switch (d) {
            // Each board is 2 pixels thick along its edge.
            case NORTH -> Block.m_49796_(0, 0, 0, 16, height, 2);
            case SOUTH -> Block.m_49796_(0, 0, 14, 16, height, 16);
            case EAST -> Block.m_49796_(14, 0, 0, 16, height, 16);
            default -> Block.m_49796_(0, 0, 0, 2, height, 16);
        };
        return Shapes.m_83110_(Block.m_49796_(0, 1, 0, 16, 10, 16), board);
    }
}
