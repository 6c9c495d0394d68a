/*
 * A two-block bathtub: the placed left half faces the placer and setPlacedBy adds the right half
 * beside it, marked by RIGHT. The right half owns the tap and drain hit zones, the block entity
 * and a scheduled tick that raises FILL while RUN is set; water writes FILL to both halves but RUN
 * only to the right one. Clicking elsewhere seats the player on a ChairSeat at the left half.
 * Breaking either half removes the other.
 */
package kz.evnovo.kiiz;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Bath extends HorizontalDirectionalBlock implements EntityBlock {
  /**
   * True only on the added half; it decides which half gets the block entity, ticks, hit zones and
   * item drop.
   */
  static final BooleanProperty RIGHT = BooleanProperty.m_61465_("right");
  static final IntegerProperty FILL = IntegerProperty.m_61631_("fill", 0, 6);
  static final BooleanProperty RUN = BooleanProperty.m_61465_("running");

  Bath() {
    super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60955_().m_60966_().m_222994_());
    m_49959_(m_49966_().m_61124_(RIGHT, false).m_61124_(FILL, 0)
        .m_61124_(RUN, false));
  }

  @Override
  protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
    b.m_61104_(f_54117_, RIGHT, FILL, RUN);
  }

  @Override
  public BlockState m_5573_(BlockPlaceContext c) {
    BlockPos pos = c.m_8083_();
    Level level = c.m_43725_();
    // The side offset turns the placing direction around and then applies m_122428_; setPlacedBy
    // applies m_122428_ to the final facing, which lands on the same spot.
    BlockPos right = pos.m_121945_(c.m_8125_().m_122424_().m_122428_());
    // Returns null, so nothing is placed, unless the side spot passes m_60629_, both halves have
    // support below per Block.m_49936_, and both spots above are air.
    if (!level.m_8055_(right).m_60629_(c) || !Block.m_49936_(level, pos.m_7495_())
        || !Block.m_49936_(level, right.m_7495_())
        || !level.m_8055_(pos.m_7494_()).m_60795_()
        || !level.m_8055_(right.m_7494_()).m_60795_()) return null;
    return m_49966_().m_61124_(f_54117_, c.m_8125_().m_122424_());
  }

  @Override
  public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity e, ItemStack s) {
    // Only the server writes the right half, copying the placed state so facing, FILL and RUN
    // match.
    if (!level.f_46443_) {
      level.m_7731_(pos.m_121945_(state.m_61143_(f_54117_).m_122428_()),
          state.m_61124_(RIGHT, true), 3);
    }
  }

  @Override
  public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor,
      LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
    // Losing support below turns this half into air; onRemove then removes its partner.
    return dir == Direction.DOWN && !Block.m_49936_(level, neighborPos)
        ? Blocks.f_50016_.m_49966_()
        : state;
  }

  @Override
  public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement,
      boolean moving) {
    // Skipped on the client and when another Bath state replaces this one, so FILL or RUN changes
    // never break the pair.
    if (!replacement.m_60713_(this) && !level.f_46443_) {
      boolean right = state.m_61143_(RIGHT);
      Direction facing = state.m_61143_(f_54117_);
      // The partner is found with m_122427_ from the right half and m_122428_ from the left, the
      // reverse of the placement offset.
      BlockPos otherPos = pos.m_121945_(right ? facing.m_122427_() : facing.m_122428_());
      BlockState other = level.m_8055_(otherPos);
      // Only the left half drops the item, so breaking the pair yields one bath.
      if (!right) {
        Block.m_49840_(level, pos, new ItemStack(this));
      }
      // The partner goes without drops only if it is the opposite half with the same facing, so a
      // neighbouring bath is left alone.
      if (other.m_60713_(this) && other.m_61143_(RIGHT) != right && other.m_61143_(f_54117_) == facing) {
        level.m_46961_(otherPos, false);
      }
    }
    super.m_6810_(state, level, pos, replacement, moving);
  }

  static final class Base extends BlockEntity {
    Object localSound;
    /**
     * Game time before which BathSound.ensure will not replace a sound that has not stopped.
     */
    long retryAt;

    Base(BlockPos pos, BlockState state) {
      super(Furniture.BATH_BASE.get(), pos, state);
    }
  }

  @Override
  public BlockEntity m_142194_(BlockPos pos, BlockState state) {
    return state.m_61143_(RIGHT) ? new Base(pos, state) : null;
  }

  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
      BlockEntityType<T> type) {
    // Only on the client, on the right half, while RUN is set; BathSound stops itself by checking
    // the same flag.
    return level.f_46443_ && state.m_61143_(RIGHT) && state.m_61143_(RUN)
        ? (tickLevel, pos, tickState, entity) -> BathSound.ensure(tickLevel, pos, (Base) entity)
        : null;
  }

  /**
   * Expects the right half's position and changes nothing unless a matching left half with the
   * same facing lies beside it.
   */
  private void water(Level level, BlockPos pos, BlockState state, int fill, boolean running) {
    Direction facing = state.m_61143_(f_54117_);
    BlockPos otherPos = pos.m_121945_(facing.m_122427_());
    BlockState other = level.m_8055_(otherPos);
    if (!other.m_60713_(this) || other.m_61143_(RIGHT) || other.m_61143_(f_54117_) != facing) return;
    level.m_7731_(pos, state.m_61124_(FILL, fill).m_61124_(RUN, running), 3);
    level.m_7731_(otherPos, other.m_61124_(FILL, fill).m_61124_(RUN, false), 3);
    // Each running update schedules the next tick 12 game ticks later, which drives the fill loop.
    if (running) level.m_186460_(pos, this, 12);
  }

  @Override
  public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    if (!state.m_61143_(RIGHT) || !state.m_61143_(RUN)) return;
    // From 0, six ticks reach 6, the last one with running false, so a full fill takes 72 game
    // ticks and stops by itself.
    int fill = Math.min(6, state.m_61143_(FILL) + 1);
    water(level, pos, state, fill, fill < 6);
  }

  @Override
  public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
      InteractionHand hand, BlockHitResult hit) {
    Direction facing = state.m_61143_(f_54117_);
    Direction side = facing.m_122428_();
    Vec3 hitPos = hit.m_82450_();
    // Hit position in block pixels, turned into the bath's own frame
    double localX = (hitPos.f_82479_ - pos.m_123341_() - 0.5) * 16.0;
    double localZ = (hitPos.f_82481_ - pos.m_123343_() - 0.5) * 16.0;
    // Projects the hit onto the side and facing axes, centred at 8 pixels; a hit at the block
    // centre gives x = z = 8, and a hit 0.75 up gives height 12.
    double x = 8.0 + localX * side.m_122429_() + localZ * side.m_122431_();
    double z = 8.0 + localX * facing.m_122429_() + localZ * facing.m_122431_();
    double height = (hitPos.f_82480_ - pos.m_123342_()) * 16.0;
    boolean right = state.m_61143_(RIGHT);
    // Tap zone: x 8.95 to 16.45, within 2.6 of the centre line, at least 10.9 pixels high.
    boolean fillTouch = right && x >= 8.95 && x <= 16.45 && Math.abs(z - 8.0) <= 2.6
        && height >= 10.9;
    // Drain zone sits low, at most 4.65 pixels up, and counts only while sneaking.
    boolean drainTouch = right && x >= 7.5 && x <= 11.5 && Math.abs(z - 8.0) <= 2.0
        && height <= 4.65;
    if (!fillTouch && (!drainTouch || !player.m_6144_())) {
      if (player.m_6144_() || level.f_46443_ || player.m_20159_()) {
        return InteractionResult.m_19078_(level.f_46443_);
      }
      // The seat always goes on the left half, whichever half was clicked.
      BlockPos seatPos = right ? pos.m_121945_(facing.m_122427_()) : pos;
      // An existing ChairSeat in that block means the spot is taken; the click is consumed without
      // adding one.
      if (!level.m_45976_(ChairSeat.class, new AABB(seatPos)).isEmpty()) {
        return InteractionResult.CONSUME;
      }
      ChairSeat seat = Furniture.SITTING.get().m_20615_(level);
      if (seat != null) {
        seat.m_7678_(seatPos.m_123341_() + 0.5 + side.m_122429_() * 0.24, seatPos.m_123342_() + 0.6,
            seatPos.m_123343_() + 0.5 + side.m_122431_() * 0.24, side.m_122435_(), 0.0f);
        // If spawning succeeds but riding fails, the seat is discarded so no empty seat remains.
        if (level.m_7967_(seat) && !player.m_7998_(seat, true)) {
          seat.m_146870_();
        }
      }
      return InteractionResult.CONSUME;
    }
    if (!level.f_46443_) {
      // Every touch resets FILL to 0; filling starts only when not sneaking, not running and
      // empty, so touching a running or full tub drains it.
      water(level, pos, state, 0, !player.m_6144_() && !state.m_61143_(RUN)
          && state.m_61143_(FILL) == 0);
    }
    return InteractionResult.m_19078_(level.f_46443_);
  }

  @Override
  public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
    Direction facing = state.m_61143_(f_54117_);
    boolean right = state.m_61143_(RIGHT);
    VoxelShape shape = Shapes.m_83040_();
    // outer gives each step's x range and inner its half width around z = 8; the right half
    // mirrors x as 16 minus the value. For i = 0 on the left this is x 0 to 1.5, z 4.6 to 11.4.
    double[] outer = {0, 1.5, 3.6, 6.25, 16};
    double[] inner = {3.4, 5.55, 7, 8.38};
    for (int i = 0; i < 4; i++) {
      double x0 = right ? 16 - outer[i + 1] : outer[i];
      double x1 = right ? 16 - outer[i] : outer[i + 1];
      double z0 = 8 - inner[i];
      double z1 = 8 + inner[i];
      // Each step adds a floor from 1.9 to 4.12 and two 1.15-thick walls on its z edges up to
      // 11.9.
      shape = Shapes.m_83110_(Shapes.m_83110_(Shapes.m_83110_(shape,
          Sofa.shape(facing, x0, 1.9, z0, x1, 4.12, z1)),
          Sofa.shape(facing, x0, 4.12, z0, x1, 11.9, z0 + 1.15)),
          Sofa.shape(facing, x0, 4.12, z1 - 1.15, x1, 11.9, z1));
    }
    shape = Shapes.m_83110_(shape, Sofa.shape(facing, right ? 15 : 0, 3, 4, right ? 16 : 1, 14.4, 12));
    if (right) {
      // These right-half boxes reach above 16, past the top of the block.
      shape = Shapes.m_83110_(Shapes.m_83110_(shape,
          Sofa.shape(facing, 13.35, 11, 6.45, 16, 17.2, 10.75)),
          Sofa.shape(facing, 9.15, 14.55, 7.1, 15.5, 17.05, 8.9));
    }
    return shape;
  }
}
