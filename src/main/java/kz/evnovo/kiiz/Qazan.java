/*
 * Cooks raw items in a three-slot pot block that rests on a stove and cooks only while that stove
 * is lit. Each slot has a visible stack plus a hidden pending stack. The first finished item sends
 * the leftover raw stack to pending and puts one cooked item in the slot. Each later item takes
 * one from pending and adds one to the cooked stack. When the player empties a slot, the pending
 * raw stack moves forward into it. The server tick sets the FOOD state from the contents. The
 * client ticker reads FOOD to start the cooking sound. Pot contents drop when the block is
 * removed.
 */
package kz.evnovo.kiiz;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Cooking pot that sits on a stove. While the stove below is lit it cooks the raw meat in its three
 *  slots. The recipe book is not used — the raw-to-cooked map below is hardcoded. */
public final class Qazan extends HorizontalDirectionalBlock implements EntityBlock {
	/** 0 empty, 1 raw meat on a cold stove, 2 cooking, 3 holding only non-raw items. */
	static final IntegerProperty FOOD = IntegerProperty.m_61631_("food", 0, 3);
	/**
	 * Ticks needed per item; at 20 ticks a second, that is 10 seconds.
	 */
	static final int DURATION = 200;
	/**
	 * Keys are the raw items and values their cooked results. A lookup that returns null marks an
	 * item as not cookable.
	 */
	static final Map<Item, Item> MEAT = Map.of(
		Items.f_42579_, Items.f_42580_,
		Items.f_42658_, Items.f_42659_,
		Items.f_42581_, Items.f_42582_,
		Items.f_42485_, Items.f_42486_,
		Items.f_42697_, Items.f_42698_);
	/**
	 * A union of an 8x8 pad 1.4 pixels tall and a 12.7-wide body that rises to 6.6 pixels, in
	 * block-pixel units.
	 */
	private static final VoxelShape SHAPE = Shapes.m_83110_(
		Block.m_49796_(4, 0, 4, 12, 1.4, 12),
		Block.m_49796_(1.65, 1.4, 1.65, 14.35, 6.6, 14.35));

	/**
	 * Visible stacks live in slots; the raw stack waiting behind each one lives in pending at the
	 * same index.
	 */
	public static final class Pot extends BlockEntity implements MenuProvider {
		public final SimpleContainer slots = new SimpleContainer(3);
		final SimpleContainer pending = new SimpleContainer(3);
		/**
		 * Ticks cooked for each slot; tick() keeps it below DURATION, and load clamps it to
		 * 0..199.
		 */
		final int[] progress = new int[3];
		/**
		 * The item last seen as the slot's input (pending item if any, else the slot item); when
		 * it changes, progress restarts.
		 */
		final Item[] lastInput = new Item[3];
		/**
		 * When true, removing the block does not spill the containers.
		 */
		transient boolean carrying;
		long retryAt;
		Object localSound;

		Pot(BlockPos position, BlockState state) {
			super(Furniture.POT_ENTITY.get(), position, state);
			// Runs on every slots change. It restarts a slot's progress only when its effective
			// input item changes, so a move between pending and slots that keeps the same item
			// keeps its progress.
			slots.m_19164_(changed -> {
				for (int i = 0; i < 3; i++) {
					ItemStack source = pending.m_8020_(i);
					if (source.m_41619_()) source = slots.m_8020_(i);
					if (lastInput[i] != source.m_41720_()) { progress[i] = 0; lastInput[i] = source.m_41720_(); }
				}
				m_6596_();
			});
		}

		public Component m_5446_() { return Component.m_237115_("block.kiizui.qazan"); }

		@Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return new QazanMenu(id, inventory, this); }

		/**
		 * Runs on the server each tick, for each slot: refill from pending, count progress while
		 * hot, cook one item at DURATION, then sum up the state.
		 */
		void tick(Level level, BlockPos position, BlockState state) {
			boolean hot = Qazan.hot(level, position);
			boolean raw = false, ready = false;
			for (int i = 0; i < 3; i++) {
				ItemStack meat = slots.m_8020_(i), waiting = pending.m_8020_(i);
				// The slot was emptied, so the waiting raw stack moves forward. slots is written
				// before pending is cleared, so the listener still sees the same raw item and
				// keeps its progress.
				if (meat.m_41619_() && !waiting.m_41619_()) { slots.m_6836_(i, waiting); pending.m_6836_(i, ItemStack.f_41583_); meat = waiting; waiting = ItemStack.f_41583_; }
				// The raw input is pending when present; otherwise it is the slot's own stack.
				ItemStack source = waiting.m_41619_() ? meat : waiting;
				Item cooked = MEAT.get(source.m_41720_());
				// Non-cookable input never accumulates progress, and it is marked dirty only when
				// progress actually drops to 0.
				if (cooked == null) { if (progress[i] != 0) { progress[i] = 0; m_6596_(); } }
				else if (hot) {
					// The equality test needs progress to stay below DURATION, which is why load
					// clamps it to 199.
					if (++progress[i] == DURATION) {
						boolean wasPending = !waiting.m_41619_();
						source.m_41774_(1);
						// First cook: the leftover raw goes to pending before the slot is
						// overwritten, so the listener still finds the same input. For example, 3
						// raw leaves 2 pending and 1 cooked.
						if (!wasPending) { pending.m_6836_(i, source); slots.m_6836_(i, new ItemStack(cooked)); }
						else { meat.m_41769_(1); slots.m_6596_(); }
						progress[i] = 0;
					}
					m_6596_();
				}
				// Checked after shrinking, so the last raw item that just finished counts as not
				// raw.
				raw |= !source.m_41619_() && cooked != null;
				ready |= !slots.m_8020_(i).m_41619_();
			}
			// Raw on a lit stove gives 2, raw on a cold stove gives 1, only other items gives 3,
			// and empty gives 0.
			int food = raw ? hot ? 2 : 1 : ready ? 3 : 0;
			// The block state is written only when the value changes.
			if (state.m_61143_(FOOD) != food) level.m_7731_(position, state.m_61124_(FOOD, food), 2);
		}

		@Override public void m_142466_(CompoundTag tag) {
			super.m_142466_(tag);
			for (int i = 0; i < 3; i++) {
				slots.m_6836_(i, ItemStack.m_41712_(tag.m_128469_("Slot" + i)));
				pending.m_6836_(i, ItemStack.m_41712_(tag.m_128469_("Raw" + i)));
				lastInput[i] = pending.m_8020_(i).m_41619_() ? slots.m_8020_(i).m_41720_() : pending.m_8020_(i).m_41720_();
				// Progress is set last in each pass because setting a slot fires the listener,
				// which may zero it. Clamping also keeps the DURATION equality reachable.
				progress[i] = Math.max(0, Math.min(DURATION - 1, tag.m_128451_("Time" + i)));
			}
		}

		@Override protected void m_183515_(CompoundTag tag) {
			super.m_183515_(tag);
			for (int i = 0; i < 3; i++) {
				tag.m_128365_("Slot" + i, slots.m_8020_(i).m_41739_(new CompoundTag()));
				tag.m_128365_("Raw" + i, pending.m_8020_(i).m_41739_(new CompoundTag()));
				tag.m_128405_("Time" + i, progress[i]);
			}
		}
	}

	Qazan() {
		super(BlockBehaviour.Properties.m_284310_().m_60913_(1.6F, 4).m_60918_(SoundType.f_56743_).m_60955_());
		// Default state faces south with FOOD 0.
		m_49959_(m_49966_().m_61124_(f_54117_, Direction.SOUTH).m_61124_(FOOD, 0));
	}

	@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54117_, FOOD); }
	/**
	 * On a stove the pot copies the stove's facing. Over air, placement is refused by returning
	 * null. On any other block it takes the default state.
	 */
	@Override public BlockState m_5573_(BlockPlaceContext context) {
		BlockState below = context.m_43725_().m_8055_(context.m_8083_().m_7495_());
		return below.m_60713_(Furniture.STOVE.get()) ? m_49966_().m_61124_(f_54117_, below.m_61143_(f_54117_))
			: below.m_60795_() ? null : m_49966_();
	}
	/**
	 * When the block below turns to air the pot becomes air, which still spills its contents
	 * through the removal handler.
	 */
	@Override public BlockState m_7417_(BlockState state, Direction direction, BlockState other, LevelAccessor level, BlockPos position, BlockPos otherPosition) {
		return direction == Direction.DOWN && other.m_60795_() ? Blocks.f_50016_.m_49966_() : state;
	}
	@Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos position, CollisionContext context) { return SHAPE; }
	@Override public BlockEntity m_142194_(BlockPos position, BlockState state) { return new Pot(position, state); }
	/**
	 * The menu opens on the server only; the result reports success on the client side.
	 */
	@Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos position, Player player, InteractionHand hand, BlockHitResult hit) {
		if (!level.f_46443_ && level.m_7702_(position) instanceof Pot pot) player.m_5893_(pot);
		return InteractionResult.m_19078_(level.f_46443_);
	}
	@Override public void m_6810_(BlockState state, Level level, BlockPos position, BlockState newState, boolean moving) {
		// Contents drop only on a real block change on the server, and not while carrying is set.
		if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_ && level.m_7702_(position) instanceof Pot pot && !pot.carrying) {
			Containers.m_19002_(level, position, pot.slots);
			Containers.m_19002_(level, position, pot.pending);
		}
		super.m_6810_(state, level, position, newState, moving);
	}

	/** True when the block below is a lit stove. */
	static boolean hot(Level level, BlockPos position) {
		BlockState below = level.m_8055_(position.m_7495_());
		return below.m_60713_(Furniture.STOVE.get()) && below.m_61143_(BlockStateProperties.f_61443_);
	}

	/**
	 * Tickers are picked from the given state. A client pot gets a sound ticker only at FOOD 2,
	 * and that ticker checks heat again. The server always runs tick().
	 */
	@Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		if (type != Furniture.POT_ENTITY.get()) return null;
		return level.f_46443_ ? state.m_61143_(FOOD) == 2 ? (world, where, blockState, entity) -> { if (hot(world, where)) {
			PotSound.ensure(world, where, (Pot) entity);
		} } : null
		: (world, where, blockState, entity) -> ((Pot) entity).tick(world, where, blockState);
	}
}
