/*
 * Registers and implements a table that fills eight cells in two rows of four. Every cell is a
 * Dining state carrying the shared facing and its PART index, with part 0 at the placed cell. at
 * maps a part index to a cell from part 0, or back to part 0 from any part. m_5573_ uses it to vet
 * all eight cells before placement, m_6402_ uses it to fill parts 1-7, and m_6810_ uses it to
 * clear every part when one is replaced by a different block. m_6227_ puts a held non-block item
 * on top as a Serving block. release drops a pot or samovar standing above a cell as an item,
 * keeping pot data or samovar RUN, and clears servings; it runs during teardown and from
 * pickSamovar.
 */
package kz.evnovo.kiiz;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.RegistryObject;

/**
 * A 4x2 dining table made of eight block parts. Samovars, pots and dishes
 * can stand on top of it.
 */
public final class Dining extends HorizontalDirectionalBlock {
  /**
   * part % 4 gives the column within a row, and parts 4-7 form the second row.
   */
  static final IntegerProperty PART = IntegerProperty.m_61631_("part", 0, 7);
  static final RegistryObject<Dining> TABLE =
      KiizUi.BLOCKS.register("dining_table", Dining::new);
  static final RegistryObject<BlockItem> ITEM =
      KiizUi.ITEMS.register("dining_table", () ->
          new BlockItem(TABLE.get(), new Item.Properties()));
  /**
   * The block m_6227_ places on the table, with its one-item copy held in the Stored block entity.
   */
  static final RegistryObject<Serving> DISH =
      KiizUi.BLOCKS.register("table_serving", Serving::new);
  static final RegistryObject<BlockEntityType<Serving.Stored>> STORAGE =
      KiizUi.BLOCK_ENTITIES.register("table_serving", () ->
          BlockEntityType.Builder.m_155273_(Serving.Stored::new, DISH.get()).m_58966_(null));

  /**
   * Empty body. Calling it initializes this class, which runs the static registrations above.
   */
  static void initialize() {}

  Dining() {
    super(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_60955_()
        .m_278166_(PushReaction.BLOCK));
  }

  @Override
  protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    builder.m_61104_(f_54117_, PART);
  }

  static BlockPos at(BlockPos origin, Direction facing, int part, boolean toOrigin) {
    // Parts 0-3 run sideways along the first row, parts 4-7 along the row behind it;
    // toOrigin walks the same steps backwards to find part 0 from a given part.
    Direction right = facing.m_122427_();
    Direction front = facing.m_122424_();
    if (toOrigin) {
      right = right.m_122424_();
      front = front.m_122424_();
    }
    BlockPos cell = origin;
    // Example: from part 0, part 6 lies two steps right and one step front. Walking back from that
    // cell with toOrigin steps two left and one back, which lands on part 0.
    for (int i = 0; i < part % 4; i++) cell = cell.m_121945_(right);
    if (part >= 4) cell = cell.m_121945_(front);
    return cell;
  }

  @Override
  public BlockState m_5573_(BlockPlaceContext context) {
    Level level = context.m_43725_();
    BlockPos origin = context.m_8083_();
    // The table faces opposite the context's m_8125_() direction, and the clicked cell becomes
    // part 0.
    Direction facing = context.m_8125_().m_122424_();
    for (int part = 0; part < 8; part++) {
      BlockPos cell = at(origin, facing, part, false);
      // Placement is refused (null) if any cell fails m_60795_, sits on a block failing
      // Block.m_49936_, fails the m_6857_().m_61937_ check, or would have its part state collide
      // with an entity.
      if (!level.m_8055_(cell).m_60795_() || !Block.m_49936_(level, cell.m_7495_())
          || !level.m_6857_().m_61937_(cell))
        return null;
      if (!level.m_45752_(state(facing, part), cell, CollisionContext.m_82749_()))
        return null;
    }
    return state(facing, 0);
  }

  private BlockState state(Direction facing, int part) {
    return m_49966_().m_61124_(f_54117_, facing).m_61124_(PART, part);
  }

  @Override
  public void m_6402_(Level level, BlockPos pos, BlockState state,
                      LivingEntity placer, ItemStack stack) {
    // Only the server writes parts 1-7, and it writes them in part order.
    if (level.f_46443_) return;
    Direction facing = state.m_61143_(f_54117_);
    for (int part = 1; part < 8; part++)
      level.m_7731_(at(pos, facing, part, false), state(facing, part), 3);
  }

  /** Tables currently being torn down, so removing the other parts does not recurse. */
  static final ThreadLocal<Set<BlockPos>> removing =
      ThreadLocal.withInitial(HashSet::new);

  @Override
  public void m_6810_(BlockState state, Level level, BlockPos pos,
                      BlockState replacement, boolean moved) {
    // Teardown is skipped when the replacement is still a Dining state, so a state change on a
    // cell leaves the table standing.
    if (!level.f_46443_ && !replacement.m_60713_(this)) {
      Direction facing = state.m_61143_(f_54117_);
      // Walk back to part 0 and take down the whole table from there.
      int part = state.m_61143_(PART);
      BlockPos origin = at(pos, facing, part, true);
      Set<BlockPos> active = removing.get();
      // add returns false while this origin's teardown already runs on this thread. The m_7471_
      // calls below re-enter m_6810_ for the other parts, and this check keeps them from starting
      // another pass.
      if (active.add(origin)) {
        try {
          for (int i = 0; i < 8; i++) {
            BlockPos cell = at(origin, facing, i, false);
            // The removed part matches by index, since its own cell is already changing. Every
            // other cell is cleared only if it holds the exact expected part state, so a foreign
            // block in the footprint stays put.
            if (i == part || level.m_8055_(cell) == state(facing, i)) {
              // Whatever stands above a part is released before that part itself is removed.
              release(level, cell.m_7494_());
              if (i != part) level.m_7471_(cell, false);
            }
          }
        } finally {
          // Done in finally so an exception cannot leave the origin in the set, which would block
          // any later teardown from that origin.
          active.remove(origin);
        }
      }
    }
    super.m_6810_(state, level, pos, replacement, moved);
  }

  /** Sneak-using a samovar standing on the table picks it up as an item. */
  static void pickSamovar(PlayerInteractEvent.RightClickBlock event) {
    Player player = event.getEntity();
    Level level = event.getLevel();
    BlockPos hit = event.getPos();
    // Handled only for a player that passes m_6144_, fails m_5833_, has the f_35938_ flag, and
    // whose block use is not DENY.
    if (!player.m_6144_() || player.m_5833_()
        || !player.m_150110_().f_35938_
        || event.getUseBlock() == Event.Result.DENY) return;
    if (!level.m_8055_(hit).m_60713_(Furniture.SAMOVAR.get())
        || !level.m_8055_(hit.m_7495_()).m_60713_(TABLE.get())) return;
    // Cancelling blocks normal block use on both sides, while only the server removes the samovar.
    event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
    event.setCanceled(true);
    if (!level.f_46443_) release(level, hit);
  }

  static void release(Level level, BlockPos block) {
    BlockState state = level.m_8055_(block);
    // A pot is recognized by its block entity, not by its block state.
    if (level.m_7702_(block) instanceof Qazan.Pot pot) {
      // Keep the pot's contents on the dropped item.
      ItemStack stack = new ItemStack(Furniture.POT_ITEM.get());
      CompoundTag saved = new CompoundTag();
      pot.m_183515_(saved);
      // The pot's saved data is stored under BlockEntityTag on the dropped item's tag.
      stack.m_41784_().m_128365_("BlockEntityTag", saved);
      // carrying is set only during removal and cleared in finally. The item drops only if m_7471_
      // reports success.
      pot.carrying = true;
      try {
        if (level.m_7471_(block, false)) Block.m_49840_(level, block, stack);
      } finally {
        pot.carrying = false;
      }
    } else if (state.m_60713_(Furniture.SAMOVAR.get())) {
      ItemStack stack = new ItemStack(Furniture.SAMOVAR_ITEM.get());
      CompoundTag saved = new CompoundTag();
      // Only the RUN property is kept, under BlockStateTag and keyed by its property name.
      saved.m_128359_(Samovar.RUN.m_61708_(), state.m_61143_(Samovar.RUN).toString());
      stack.m_41784_().m_128365_("BlockStateTag", saved);
      if (level.m_7471_(block, false)) Block.m_49840_(level, block, stack);
    } else if (state.m_60713_(DISH.get())) {
      // A serving is removed with no drop.
      level.m_7471_(block, false);
    }
  }

  @Override
  public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos,
                            CollisionContext context) {
    // Every part has the top slab from height 11 to 16, and parts in columns 1 and 2 have nothing
    // else.
    VoxelShape shape = Block.m_49796_(0, 11, 0, 16, 16, 16);
    int part = state.m_61143_(PART);
    if (part % 4 == 1 || part % 4 == 2) return shape;
    Direction facing = state.m_61143_(f_54117_);
    // Columns 0 and 3 also get a 6x11x6 leg toward the table's outer corner. The step values of
    // edge and row are summed per axis: a negative sum puts the leg at 1-7 on that axis, and
    // anything else puts it at 9-15.
    Direction edge = part % 4 == 0 ? facing.m_122428_() : facing.m_122427_();
    Direction row = part < 4 ? facing : facing.m_122424_();
    int side = edge.m_122429_() + row.m_122429_(), forward = edge.m_122431_() + row.m_122431_();
    int x = side < 0 ? 1 : 9, z = forward < 0 ? 1 : 9;
    return Shapes.m_83110_(shape, Block.m_49796_(x, 0, z, x + 6, 11, z + 6));
  }

  @Override
  public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                   Player player, InteractionHand hand, BlockHitResult hit) {
    ItemStack held = player.m_21120_(hand);
    // Clicks on any face other than the top, or with a BlockItem in hand, fall through to normal
    // handling.
    if (hit.m_82434_() != Direction.UP || held.m_41720_() instanceof BlockItem) return InteractionResult.PASS;
    // kind picks the serving: 0 for Items.f_42399_, 1 for tea, 3 for kymyz meals, and 2 for
    // beshbarmak meals or any item passing m_41472_. Kymyz is tested first, so it gets 3 even if
    // m_41472_ holds.
    int kind;
    Item item = held.m_41720_();
    if (item == Items.f_42399_) kind = 0;
    else if (item == Furniture.TEA.get()) kind = 1;
    else if (item == Furniture.existing("meal_kymyz")
        || item == Furniture.existing("feast_kymyz")) {
      kind = 3;
    } else if (item.m_41472_() || item == Furniture.existing("meal_beshbarmak")
        || item == Furniture.existing("feast_beshbarmak")) {
      kind = 2;
    } else return InteractionResult.PASS;
    BlockPos top = pos.m_7494_();
    // The cell above must pass m_60795_, and the player must have the f_35938_ flag.
    if (!level.m_8055_(top).m_60795_() || !player.m_150110_().f_35938_) return InteractionResult.PASS;
    if (!level.f_46443_ && level.m_7731_(top,
        DISH.get().m_49966_().m_61124_(Serving.KIND, kind), 3)) {
      // The serving stores a one-item copy, and the held stack shrinks unless the f_35937_ flag is
      // set. Without a Stored entity, the placed serving is removed again.
      if (level.m_7702_(top) instanceof Serving.Stored stored) {
        stored.stack = held.m_41777_();
        stored.stack.m_41764_(1);
        stored.m_6596_();
        if (!player.m_150110_().f_35937_) held.m_41774_(1);
      } else level.m_7471_(top, false);
    }
    // The result depends only on f_46443_, so it is the same whether or not the server placement
    // succeeded.
    return InteractionResult.m_19078_(level.f_46443_);
  }
}
