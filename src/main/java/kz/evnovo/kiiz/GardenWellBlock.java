/*
 * A three-block-tall well whose base block owns a block entity and has two part blocks stacked
 * above it. These blocks render nothing themselves and collide through cached shapes.
 * Right-clicking the well with an empty bucket starts a timed cycle in the entity, and a later
 * click collects a water bucket. Sneaking with an empty hand packs the whole structure back into
 * an item. Teardown code here and in the part block sets the shared MUTATING flag while removing
 * the other blocks, so the removal hook of each block does not start a second cascade.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class GardenWellBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * Per-thread flag set around multi-block placement and teardown; while it is true, the removal
     * hooks here and in the part block skip their cascading cleanup and drops.
     */
    static final ThreadLocal<Boolean> MUTATING = ThreadLocal.withInitial(() -> false);
    /**
     * Lazily filled cache of twelve shapes: three parts times four horizontal facings, at index
     * part * 4 + facing.
     */
    static final VoxelShape[] SHAPES = new VoxelShape[12];

    public GardenWellBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(2F, 1200F)
                .m_60955_()
                .m_222994_()
                .m_60918_(SoundType.f_56742_));
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new GardenWellEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server gets a ticker, so the bucket cycle advances on one side and reaches
        // clients through entity sync.
        return level.f_46443_ ? null : m_152132_(
                type, GardenWellRegistry.ENTITY.get(), (l, p, s, be) -> GardenWellEntity.tick(l, p, s, be));
    }

    // Cached shapes, indexed by part (0 = base, 1 and 2 = upper parts) and horizontal facing
    static VoxelShape shape(Direction direction, int part) {
        // The 2D data value of a horizontal direction is 0 to 3, so part 2 with facing value 1
        // lands at index 9.
        int facing = direction.m_122416_();
        int index = part * 4 + facing;
        if (SHAPES[index] != null) {
            return SHAPES[index];
        }

        VoxelShape shape = Shapes.m_83040_();
        if (part == 0) {
            // Part 0 is a ring of 24 posts, each 0.19 wide and 0.98 tall, centred on a circle of
            // radius 0.70, so the ring reaches 0.295 past each face; at i = 6 the angle is pi/2
            // and the post sits at x 0.5, z 1.2.
            for (int i = 0; i < 24; i++) {
                double angle = i * Math.PI * 2.0D / 24.0D;
                double cx = 0.5D + Math.cos(angle) * 0.70D;
                double cz = 0.5D + Math.sin(angle) * 0.70D;
                shape = Shapes.m_83110_(shape, Shapes.m_83048_(cx - 0.095D, 0.0D, cz - 0.095D, cx + 0.095D, 0.98D, cz + 0.095D));
            }
        } else if (part == 1) {
            // Part 1 is two upright posts outside the cell on opposite sides, placed along x when
            // facing north or south and along z otherwise, so a quarter turn swaps the axes.
            boolean northSouth = direction == Direction.NORTH || direction == Direction.SOUTH;
            shape = northSouth
                    ? Shapes.m_83110_(Shapes.m_83048_(-0.24D, 0.0D, 0.40D, -0.04D, 1.00D, 0.60D),
                            Shapes.m_83048_(1.04D, 0.0D, 0.40D, 1.24D, 1.00D, 0.60D))
                    : Shapes.m_83110_(Shapes.m_83048_(0.40D, 0.0D, -0.24D, 0.60D, 1.00D, -0.04D),
                            Shapes.m_83048_(0.40D, 0.0D, 1.04D, 0.60D, 1.00D, 1.24D));
        } else {
            // Part 2 is one slab 2.1 by 1.96 and 0.80 high that overhangs the cell on every side;
            // it ignores facing, so its four cache slots hold equal shapes.
            shape = Shapes.m_83048_(-0.55D, 0.0D, -0.48D, 1.55D, 0.80D, 1.48D);
        }
        // The union is optimized once and stored, so later calls return the cached instance.
        return SHAPES[index] = shape.m_83296_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        return shape(state.m_61143_(FACING), 0);
    }

    @Override
    public InteractionResult m_6227_(
            BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; every state change below happens on the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!(level.m_7702_(pos) instanceof GardenWellEntity well)) {
            return InteractionResult.FAIL;
        }

        ItemStack held = player.m_21120_(hand);
        // Sneaking with an empty hand packs the well up, which is refused while a cycle is
        // running.
        if (player.m_6144_() && held.m_41619_()) {
            if (well.busy()) {
                player.m_5661_(Component.m_237115_("well.kiizui.wait"), true);
                return InteractionResult.CONSUME;
            }
            var packed = new ItemStack(GardenWellRegistry.ITEM.get());
            // A bucket in the well is kept by storing the entity's saved data under BlockEntityTag
            // on the packed item, which the item applies again on placement.
            if (well.bucket) {
                packed.m_41784_().m_128365_("BlockEntityTag", well.m_187482_());
            }
            well.bucket = false;
            well.phase = 0;
            // With MUTATING set, neither this block's removal hook nor the parts' drops the well
            // item or the bucket, so the packed stack is the only result.
            MUTATING.set(true);
            try {
                for (int i = 1; i <= 2; i++) {
                    // Only blocks that are still well parts are removed, so a cell already broken
                    // or replaced is left alone.
                    if (level.m_8055_(pos.m_6630_(i)).m_60713_(GardenWellRegistry.PART.get())) {
                        level.m_7471_(pos.m_6630_(i), false);
                    }
                }
                level.m_7471_(pos, false);
            } finally {
                MUTATING.set(false);
            }
            give(player, hand, packed);
            return InteractionResult.CONSUME;
        }
        // Order matters: a running cycle blocks everything, a finished one is collected, and only
        // an idle well accepts a new bucket.
        if (well.busy()) {
            player.m_5661_(Component.m_237115_("well.kiizui.wait"), true);
            return InteractionResult.CONSUME;
        }
        if (well.ready()) {
            give(player, hand, well.take());
            level.m_5594_(null, pos, SoundEvents.f_11781_, SoundSource.BLOCKS, 0.5F, 1F);
            return InteractionResult.CONSUME;
        }
        if (held.m_150930_(Items.f_42446_)) {
            // One empty bucket is taken from the held stack, and the cycle starts at the current
            // game time.
            held.m_41774_(1);
            well.begin(level.m_46467_());
            level.m_5594_(null, pos, SoundEvents.f_11745_, SoundSource.BLOCKS, 0.4F, 0.9F);
        } else {
            player.m_5661_(Component.m_237115_("well.kiizui.bucket"), true);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Puts the stack in the used hand if that hand is empty, otherwise into the inventory, and
     * drops it at the player when the inventory has no room; an empty stack is ignored.
     */
    static void give(Player player, InteractionHand hand, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }
        if (player.m_21120_(hand).m_41619_()) {
            player.m_21008_(hand, stack);
        } else if (!player.m_36356_(stack)) {
            player.m_36176_(stack, false);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Runs only on the server, when the block really changes to another block and no packing
        // or placement is in progress. It drops any bucket (a water bucket if the cycle finished),
        // removes the parts above and drops one well item.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && !MUTATING.get()) {
            MUTATING.set(true);
            try {
                if (level.m_7702_(pos) instanceof GardenWellEntity well) {
                    ItemStack bucket = well.release();
                    if (!bucket.m_41619_()) {
                        m_49840_(level, pos, bucket);
                    }
                }
                for (int i = 1; i <= 2; i++) {
                    if (level.m_8055_(pos.m_6630_(i)).m_60713_(GardenWellRegistry.PART.get())) {
                        level.m_7471_(pos.m_6630_(i), false);
                    }
                }
                m_49840_(level, pos, new ItemStack(GardenWellRegistry.ITEM.get()));
            } finally {
                MUTATING.set(false);
            }
        }
        super.m_6810_(state, level, pos, newState, moving);
    }
}
