// Stand-in for Minecraft's net.minecraft.world.item.BlockItem: places its block (state tag, BlockEntityTag, setPlacedBy).
package net.minecraft.world.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockItem extends Item {
	@Deprecated private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
		if (block != null) f_41373_.putIfAbsent(block, this);
	}

	@Override public InteractionResult m_6225_(UseOnContext context) {
		InteractionResult r = m_40576_(new BlockPlaceContext(context));
		if (!r.m_19077_() && m_41472_()) {
			InteractionResult u = m_7203_(context.m_43725_(), context.m_43723_(), context.m_43724_()).m_19089_();
			return u == InteractionResult.CONSUME ? InteractionResult.CONSUME_PARTIAL : u;
		}
		return r;
	}

	public InteractionResult m_40576_(BlockPlaceContext context) {
		// Vanilla also fails when the block's feature flags are disabled, and after placing it
		// triggers the placed-block criterion, plays the place sound and emits a game event; this
		// stub does none of these.
		if (!context.m_7059_()) return InteractionResult.FAIL;
		BlockPlaceContext ctx = m_7732_(context);
		if (ctx == null) return InteractionResult.FAIL;
		BlockState state = m_5965_(ctx);
		if (state == null) return InteractionResult.FAIL;
		if (!m_7429_(ctx, state)) return InteractionResult.FAIL;
		BlockPos pos = ctx.m_8083_();
		Level level = ctx.m_43725_();
		Player player = ctx.m_43723_();
		ItemStack stack = ctx.m_43722_();
		BlockState placed = level.m_8055_(pos);
		if (placed.m_60713_(state.m_60734_())) {
			placed = updateBlockStateFromTag(pos, level, stack, placed);
			m_7274_(pos, level, player, stack, placed);
			placed.m_60734_().m_6402_(level, pos, placed, player, stack);
		}
		if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
		return InteractionResult.m_19078_(level.f_46443_);
	}

	public BlockPlaceContext m_7732_(BlockPlaceContext context) { return context; }

	protected boolean m_7274_(BlockPos pos, Level level, Player player, ItemStack stack, BlockState state) {
		return m_40582_(level, player, pos, stack);
	}

	protected BlockState m_5965_(BlockPlaceContext context) {
		BlockState s = m_40614_().m_5573_(context);
		return s != null && m_40610_(context, s) ? s : null;
	}

	/** Applies the stack's BlockStateTag property names/values to the placed state. */
	private BlockState updateBlockStateFromTag(BlockPos pos, Level level, ItemStack stack, BlockState state) {
		CompoundTag t = stack.m_41783_();
		if (t == null || !t.m_128425_("BlockStateTag", 10)) return state;
		CompoundTag props = t.m_128469_("BlockStateTag");
		BlockState s = state;
		for (String key : props.m_128431_()) {
			Property<?> p = state.m_60734_().m_49965_().m_61081_(key);
			if (p != null) s = withValue(s, p, props.m_128461_(key));
		}
		if (s != state) level.m_7731_(pos, s, 2);
		return s;
	}

	private static <T extends Comparable<T>> BlockState withValue(BlockState s, Property<T> p, String value) {
		Optional<T> v = p.m_6215_(value);
		return v.isPresent() ? s.m_61124_(p, v.get()) : s;
	}

	protected boolean m_40610_(BlockPlaceContext context, BlockState state) {
		// Vanilla also requires the state to be unobstructed by entities at the position; this
		// stub checks only survival.
		return !m_6652_() || state.m_60710_(context.m_43725_(), context.m_8083_());
	}

	protected boolean m_6652_() { return true; }

	protected boolean m_7429_(BlockPlaceContext context, BlockState state) {
		return context.m_43725_().m_7731_(context.m_8083_(), state, 11);
	}

	/** Loads the stack's BlockEntityTag into the block entity at pos; true when it changed it. */
	public static boolean m_40582_(Level level, Player player, BlockPos pos, ItemStack stack) {
		// Vanilla also refuses operator-only block entities unless the player can use game-master
		// blocks; this stub has no such check.
		if (level.f_46443_) return false;
		CompoundTag data = stack.m_41737_("BlockEntityTag");
		if (data == null) return false;
		BlockEntity be = level.m_7702_(pos);
		if (be == null) return false;
		CompoundTag old = be.m_187482_();
		CompoundTag merged = old.m_6426_();
		merged.m_128391_(data);
		if (merged.equals(old)) return false;
		be.m_142466_(merged);
		be.m_6596_();
		return true;
	}

	@Override public String m_5524_() { return m_40614_().m_7705_(); }

	@Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
		super.m_7373_(stack, level, lines, flag);
	}

	public Block m_40614_() { return block; }

	@Override public boolean m_142095_() { return true; }
}
