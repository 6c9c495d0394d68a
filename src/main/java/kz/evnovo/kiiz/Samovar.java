/*
 * A facing block whose heating and pouring flags drive a pouring interaction, with the Base block
 * entity and the Tea drink. Using the block off the handle toggles heating; using the handle with
 * an Items.f_42399_ stack while heating and not pouring swaps that stack for Furniture.TEA, sets
 * pouring and schedules a tick 14 ticks later that clears it. While heating and level.f_46443_ is
 * set, the ticker hands the Base to BoilSound.ensure. The block needs the Block.m_49936_ test
 * below it both to place and to stay.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Samovar extends HorizontalDirectionalBlock implements EntityBlock {
    final static BooleanProperty RUN = BooleanProperty.m_61465_("heating");
    final static BooleanProperty POUR = BooleanProperty.m_61465_("pouring");
    final static BooleanProperty HANDLE = BooleanProperty.m_61465_("handle");
    Samovar() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60955_());
        // All three flags start false; the facing is set at placement.
        m_49959_(m_49966_().m_61124_(RUN, false).m_61124_(POUR, false).m_61124_(HANDLE, false));
    }
    /**
     * Every property set on a state must be listed here, including the inherited f_54117_.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54117_, RUN, POUR, HANDLE); }

    final static class Base extends BlockEntity {
        /**
         * Base declares no save or load overrides, so these fields start from their defaults
         * whenever a Base is created.
         */
        double angle, start = -1D;
        boolean turning;
        Object localSound;
        long retryAt;

        Base(BlockPos pos, BlockState state) {
            super(Furniture.BOILER.get(), pos, state);
        }
    }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Base(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is returned only when level.f_46443_ is set and RUN is on; otherwise null means
        // no ticker for this state.
        return level.f_46443_ && state.m_61143_(RUN)
                ? (lv, pos, st, be) -> BoilSound.ensure(lv, pos, (Base) be)
                : null;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Returning null refuses placement, so the block goes down only where Block.m_49936_
        // passes for the position below.
        return Block.m_49936_(context.m_43725_(), context.m_8083_().m_7495_())
                ? m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_())
                : null;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only a change below matters: if that position now fails the same test, the block turns
        // into the default state of Blocks.f_50016_.
        return direction == Direction.DOWN && !Block.m_49936_(level, neighborPos)
                ? Blocks.f_50016_.m_49966_()
                : state;
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The tick scheduled by m_6227_; it ends a pour unless a toggle has already cleared POUR.
        if (state.m_61143_(POUR)) level.m_7731_(pos, state.m_61124_(POUR, false), 3);
    }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.m_61143_(f_54117_);
        // Union of four boxes, each built by Sofa.shape from the facing and two corners; the third
        // box (width 9.65 − 6.35 = 3.3, height 3.6 to 7.9, starting at 12.0 = 8 + 4.0) lies close
        // to the handle bounds checked in m_6227_.
        return Shapes.m_83110_(
                Shapes.m_83110_(
                        Sofa.shape(facing, 3.7D, 0D, 3.7D, 12.3D, 11.3D, 12.3D),
                        Sofa.shape(facing, 5.9D, 11.3D, 5.9D, 10.1D, 14.8D, 10.1D)),
                Shapes.m_83110_(
                        Sofa.shape(facing, 6.35D, 3.6D, 12.0D, 9.65D, 7.9D, 15.8D),
                        Sofa.shape(facing, 1.4D, 7.5D, 6.8D, 14.6D, 9.7D, 9.2D)));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        Direction facing = state.m_61143_(f_54117_);
        Vec3 point = hit.m_82450_();
        // Hit point relative to the block center, in block units for X and Z; Y below is measured
        // from the block floor in sixteenths.
        double localX = point.f_82479_ - pos.m_123341_() - 0.5D;
        double localZ = point.f_82481_ - pos.m_123343_() - 0.5D;
        double localY = (point.f_82480_ - pos.m_123342_()) * 16D;
        // Forward distance is the dot product with the facing's m_122429_ and m_122431_ components
        // and lateral distance the cross term, both times 16: with components 0 and 1, a hit at
        // localX 0.05, localZ 0.3 and 5.6 up gives forward 4.8 ≥ 3.9 and lateral 0.8 ≤ 1.7, so
        // handle is true.
        boolean handle = (localX * facing.m_122429_() + localZ * facing.m_122431_()) * 16D >= 3.9D
                && Math.abs(localX * facing.m_122431_() - localZ * facing.m_122429_()) * 16D <= 1.7D
                && localY >= 3.55D && localY <= 7.95D;
        ItemStack held = player.m_21120_(hand);
        boolean glass = held.m_150930_(Items.f_42399_);
        // State changes and the pour happen only when level.f_46443_ is false; the returned result
        // is still chosen from that flag.
        if (!level.f_46443_) {
            if (handle) {
                // While POUR is set, which lasts until the tick scheduled below, a second pour is
                // refused.
                if (glass && state.m_61143_(RUN) && !state.m_61143_(POUR)) {
                    player.m_21008_(hand, ItemUtils.m_41813_(held, player, new ItemStack(Furniture.TEA.get())));
                    level.m_7731_(pos, state.m_61124_(POUR, true), 3);
                    level.m_186460_(pos, this, 14);
                    level.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.BLOCKS,
                            0.48F, 1.08F);
                }
            } else {
                // Any hit off the handle flips RUN and clears POUR, whatever is held.
                level.m_7731_(pos, state.m_61124_(RUN, !state.m_61143_(RUN)).m_61124_(POUR, false), 3);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    final static class Tea extends Item {
        Tea() {
            super(new Item.Properties().m_41487_(1).m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(.25F).m_38765_().m_38767_()));
        }
        @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.DRINK; }
        @Override public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
            ItemStack returned = super.m_5922_(stack, level, entity);
            // The super call does the eating; unless the player's m_150110_().f_35937_ is set, the
            // hand gets back a fresh Items.f_42399_ stack instead of what super returned.
            return entity instanceof Player player && player.m_150110_().f_35937_ ? returned : new ItemStack(Items.f_42399_);
        }
    }

}
