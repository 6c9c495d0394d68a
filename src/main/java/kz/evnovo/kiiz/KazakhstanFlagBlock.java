/*
 * A twelve-segment flagpole block: each cell of the column carries its PART index 0 to 11 and a
 * shared FACING, and only the bottom cell holds a block entity. Placement first checks, through
 * canPlace, the column plus three cells to the right at heights 9 to 11. After that, m_6402_ fills
 * parts 1 to 11 above the base. The survival rules chain each part to its neighbours with the same
 * facing, so a break spreads through the column, and breaking an upper part also breaks the base.
 * placePole and extend write parts directly, for village generation and for growing a five-part
 * pole.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class KazakhstanFlagBlock extends BaseEntityBlock {
    /**
     * Segment index counted from the base: 0 is the ground cell with the block entity and 11 is
     * the top.
     */
    public static final IntegerProperty PART = IntegerProperty.m_61631_("part", 0, 11);
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * Sizes are in sixteenths of a block: POLE is a 3-wide post over the full height, and BASE
     * adds a 12 by 12 plate 4 pixels tall.
     */
    private static final VoxelShape POLE = Block.m_49796_(6.5D, 0D, 6.5D, 9.5D, 16D, 9.5D);
    private static final VoxelShape BASE = Shapes.m_83110_(POLE, Block.m_49796_(2D, 0D, 2D, 14D, 4D, 14D));

    public KazakhstanFlagBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6F).m_60918_(SoundType.f_56736_).m_60955_().m_278166_(PushReaction.BLOCK));
        m_49959_(f_49792_.m_61090_().m_61124_(PART, 0).m_61124_(FACING, Direction.NORTH));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(PART, FACING); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return state.m_61143_(PART) == 0 ? BASE : POLE; }
    /**
     * Only part 0 gets a block entity, so the ticker and the renderer run once per flag, not once
     * per segment.
     */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return state.m_61143_(PART) == 0 ? new KazakhstanFlagBlockEntity(pos, state) : null; }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // The flag faces back toward the placing player, the opposite of their horizontal
        // direction.
        Direction facing = ctx.m_8125_().m_122424_();
        if (!canPlace(ctx.m_43725_(), ctx.m_8083_(), facing)) return null;
        Player player = ctx.m_43723_();
        if (player != null) {
            // Every one of the twelve cells from the clicked position up must be open to this
            // player, and any refusal cancels placement; with no player this check is skipped.
            for (int i = 0; i < 12; i++) {
                BlockPos p = ctx.m_8083_().m_6630_(i);
                if (!ctx.m_43725_().m_7966_(player, p) || !player.m_36204_(p, Direction.UP, ctx.m_43722_())) return null;
            }
        }
        // The default state has part 0, so the item always places the base and m_6402_ adds the
        // rest.
        return m_49966_().m_61124_(FACING, facing);
    }

    // The pole is twelve blocks tall; from height 9 up the cloth needs three more free blocks to the right.
    static boolean canPlace(LevelReader level, BlockPos base, Direction facing) {
        // Rejects bases below the world minimum or where the top part (base + 11) would reach the
        // height limit; for example, with a limit of 320, base y 309 gives 320 and fails, so 308
        // is the highest allowed.
        if (base.m_123342_() < level.m_141937_() || base.m_123342_() + 11 >= level.m_151558_()) return false;
        if (!level.m_8055_(base.m_7495_()).m_60783_(level, base.m_7495_(), Direction.UP)) return false;
        Direction right = facing.m_122428_();
        // side runs only 0 for heights 0 to 8 and 0 to 3 for heights 9 to 11, so 9 + 3 × 4 = 21
        // cells are checked.
        for (int height = 0; height < 12; height++) for (int side = 0; side <= (height >= 9 ? 3 : 0); side++) {
            BlockPos p = base.m_6630_(height).m_5484_(right, side);
            if (!level.m_46805_(p) || !level.m_6857_().m_61937_(p)) return false;
            BlockState state = level.m_8055_(p);
            // Each cell must be replaceable and hold no fluid, in addition to being loaded and
            // inside the world border.
            if (!state.m_247087_() || !state.m_60819_().m_76178_()) return false;
        }
        return true;
    }

    /**
     * Writes all twelve parts without any of canPlace's checks, overwriting whatever is there, so
     * callers must check first.
     */
    static void placePole(Level level, BlockPos base, Direction facing) {
        BlockState state = KazakhstanFlagRegistry.BLOCK.m_49966_().m_61124_(FACING, facing);
        for (int i = 0; i < 12; i++) level.m_7731_(base.m_6630_(i), state.m_61124_(PART, i), 3);
    }

    // Grows a five-block pole to its full height when the space above is free.
    static boolean extend(Level level, BlockPos base, Direction facing) {
        for (int i = 0; i < 5; i++) {
            BlockState state = level.m_8055_(base.m_6630_(i));
            if (!state.m_60713_(KazakhstanFlagRegistry.BLOCK) || state.m_61143_(PART) != i || state.m_61143_(FACING) != facing) return false;
        }
        if (base.m_123342_() + 11 >= level.m_151558_()) return false;
        // Same space rule as canPlace, but only for heights 5 to 11: four single cells plus three
        // heights of four, 16 in all.
        for (int i = 5; i < 12; i++) for (int side = 0; side <= (i >= 9 ? 3 : 0); side++) {
            BlockPos p = base.m_6630_(i).m_5484_(facing.m_122428_(), side);
            if (!level.m_46805_(p) || !level.m_6857_().m_61937_(p)) return false;
            BlockState s = level.m_8055_(p);
            if (!s.m_247087_() || !s.m_60819_().m_76178_()) return false;
        }
        BlockState state = KazakhstanFlagRegistry.BLOCK.m_49966_().m_61124_(FACING, facing);
        // Parts 5 to 11 are written only after every cell passed, so a failed check leaves the
        // short pole as it was.
        for (int i = 5; i < 12; i++) level.m_7731_(base.m_6630_(i), state.m_61124_(PART, i), 3);
        return true;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Client levels get no ticker, and the helper returns one only when the type matches
        // KazakhstanFlagRegistry.TYPE.
        return level.f_46443_ ? null : m_152132_(type, KazakhstanFlagRegistry.TYPE, (l, p, s, f) -> KazakhstanFlagBlockEntity.tick(l, p, s, f));
    }

    @Override public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity player, ItemStack stack) {
        super.m_6402_(level, pos, state, player, stack);
        // Server only, and only for a placed base: it fills parts 1 to 11 directly above, relying
        // on the space check done in m_5573_.
        if (!level.f_46443_ && state.m_61143_(PART) == 0) for (int i = 1; i < 12; i++) level.m_7731_(pos.m_6630_(i), state.m_61124_(PART, i), 3);
    }

    @Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        int part = state.m_61143_(PART);
        // The base needs a sturdy top face below it; every other part needs the part one lower in
        // index, with the same facing, directly below.
        if (part == 0) return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
        BlockState below = level.m_8055_(pos.m_7495_());
        return below.m_60713_(this) && below.m_61143_(PART) == part - 1 && below.m_61143_(FACING) == state.m_61143_(FACING);
    }

    // Part 4 may be the top of a short pole, so it survives without a block above.
    @Override public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // When the chain below breaks, this part turns to air, which updates the part above, so
        // the collapse climbs the column.
        if (direction == Direction.DOWN && !m_7898_(state, level, pos)) return Blocks.f_50016_.m_49966_();
        // For example, removing part 7 clears parts 8 to 11 upward and parts 6 and 5 downward,
        // leaving parts 0 to 4 as a short pole that extend can regrow.
        if (direction == Direction.UP && state.m_61143_(PART) < 11
                && state.m_61143_(PART) != 4
                && (!neighbor.m_60713_(this) || neighbor.m_61143_(PART) != state.m_61143_(PART) + 1
                || neighbor.m_61143_(FACING) != state.m_61143_(FACING))) return Blocks.f_50016_.m_49966_();
        return super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
    }

    @Override public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_ && state.m_61143_(PART) > 0) {
            // The base lies PART cells below. It drops items only when the player lacks
            // instant-build, and its removal brings the rest down through the survival rules.
            BlockPos base = pos.m_6625_(state.m_61143_(PART));
            if (level.m_8055_(base).m_60713_(this)) level.m_46953_(base, !player.m_150110_().f_35937_, player);
        }
        super.m_5707_(level, pos, state, player);
    }
}
