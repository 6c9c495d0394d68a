// Stand-in for Minecraft's net.minecraft.world.level.block.BedBlock: a two-part bed (FOOT, HEAD) you sleep in.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BedBlock extends HorizontalDirectionalBlock implements EntityBlock {
	public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.BED_PART;
	public static final BooleanProperty f_49441_ = BlockStateProperties.OCCUPIED;
	private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 9, 16);
	private final DyeColor f_49442_;

	public BedBlock(DyeColor color, BlockBehaviour.Properties properties) {
		super(properties);
		this.f_49442_ = color;
		m_49959_(f_49792_.m_61090_().m_61124_(f_49440_, BedPart.FOOT).m_61124_(f_49441_, false));
	}

	@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54117_, f_49440_, f_49441_); }

	private static Direction m_49533_(BedPart part, Direction facing) { return part == BedPart.FOOT ? facing : facing.m_122424_(); }

	/**
	 * Gives no block entity, unlike the game's bed, which makes one carrying the bed's colour.
	 */
	@Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return null; }
	@Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
	@Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }

	@Override public BlockState m_5573_(BlockPlaceContext context) {
		Direction facing = context.m_8125_();
		BlockPos head = context.m_8083_().m_121945_(facing);
		Level level = context.m_43725_();
		return level.m_8055_(head).m_60629_(context) && level.m_6857_().m_61937_(head) ? m_49966_().m_61124_(f_54117_, facing) : null;
	}

	@Override public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
		if (level.f_46443_) return;
		BlockPos head = pos.m_121945_(state.m_61143_(f_54117_));
		level.m_7731_(head, state.m_61124_(f_49440_, BedPart.HEAD), 3);
		state.m_60701_(level, pos, 3);
	}

	@Override public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		if (direction == m_49533_(state.m_61143_(f_49440_), state.m_61143_(f_54117_))) {
			return neighbor.m_60713_(this) && neighbor.m_61143_(f_49440_) != state.m_61143_(f_49440_)
					? state.m_61124_(f_49441_, neighbor.m_61143_(f_49441_)) : Blocks.f_50016_.m_49966_();
		}
		return super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
	}

	// In creative the other half goes without drops.
	@Override public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
		// The game's bed clears the other half only when the foot is broken, but here breaking
		// either half does, and no break effect is shown.
		if (!level.f_46443_ && player.m_7500_()) {
			BedPart part = state.m_61143_(f_49440_);
			BlockPos other = pos.m_121945_(m_49533_(part, state.m_61143_(f_54117_)));
			BlockState o = level.m_8055_(other);
			if (o.m_60713_(this) && o.m_61143_(f_49440_) != part) level.m_7731_(other, Blocks.f_50016_.m_49966_(), 35);
		}
		super.m_5707_(level, pos, state, player);
	}

	@Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (level.f_46443_) return InteractionResult.CONSUME;
		if (state.m_61143_(f_49440_) != BedPart.HEAD) {
			pos = pos.m_121945_(state.m_61143_(f_54117_));
			state = level.m_8055_(pos);
			if (!state.m_60713_(this)) return InteractionResult.CONSUME;
		}
		// The game's bed first explodes where beds cannot set spawn, and tries to wake a villager
		// lying in it before reporting it occupied; this stub skips both.
		if (state.m_61143_(f_49441_)) {
			player.m_5661_(Component.m_237115_("block.minecraft.bed.occupied"), true);
			return InteractionResult.SUCCESS;
		}
		player.m_7720_(pos).ifLeft(problem -> { if (problem.m_36423_() != null) player.m_5661_(problem.m_36423_(), true); });
		return InteractionResult.SUCCESS;
	}
}
