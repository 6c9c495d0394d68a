/*
 * Places the well as three stacked blocks: the base with its entity at the clicked position and
 * two part blocks above it, all facing the player. Every cell is checked first, then the cells are
 * set one by one while MUTATING is on, and earlier cells are restored if a later set fails. A
 * stack that carries a saved bucket has its data applied to the new entity, and the held stack is
 * then handled differently.
 */
package kz.evnovo.kiiz;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class GardenWellItem extends BlockItem {
    public GardenWellItem() {
        // Stacks hold up to 8 wells.
        super(GardenWellRegistry.BLOCK.get(), new Properties().m_41487_(8));
    }

    @Override
    public InteractionResult m_40576_(BlockPlaceContext context) {
        var level = context.m_43725_();
        var player = context.m_43723_();
        if (player == null) {
            return InteractionResult.FAIL;
        }

        BlockPos origin = context.m_8083_();
        // Previous states are kept so a failed placement can put each cell back.
        var previous = new BlockState[3];
        for (int i = 0; i < 3; i++) {
            BlockPos pos = origin.m_6630_(i);
            previous[i] = level.m_8055_(pos);
            // Each cell must be inside build height and the world border, usable by the player,
            // replaceable and free of fluid.
            if (level.m_151570_(pos)
                    || !level.m_6857_().m_61937_(pos)
                    || !player.m_36204_(pos, Direction.UP, context.m_43722_())
                    || !previous[i].m_247087_()
                    || !level.m_6425_(pos).m_76178_()) {
                return InteractionResult.FAIL;
            }
        }
        // The block below the base must have a sturdy top face.
        if (!level.m_8055_(origin.m_7495_())
                .m_60783_(level, origin.m_7495_(), Direction.UP)) {
            return InteractionResult.FAIL;
        }
        // The client stops after the checks; the blocks are placed on the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // The well faces back toward the player.
        Direction facing = context.m_8125_().m_122424_();
        GardenWellBlock.MUTATING.set(true);
        try {
            for (int i = 0; i < 3; i++) {
                BlockState state = i == 0
                        ? GardenWellRegistry.BLOCK.get().m_49966_().m_61124_(GardenWellBlock.FACING, facing)
                        : GardenWellRegistry.PART.get()
                                .m_49966_()
                                .m_61124_(GardenWellPart.PART, i)
                                .m_61124_(GardenWellBlock.FACING, facing);
                if (!level.m_7731_(origin.m_6630_(i), state, 3)) {
                    // Restore what was there before
                    for (int j = i - 1; j >= 0; j--) {
                        level.m_7731_(origin.m_6630_(j), previous[j], 3);
                    }
                    return InteractionResult.FAIL;
                }
            }
            // Without the expected entity at the base, all three cells are rolled back from the
            // top down.
            if (!(level.m_7702_(origin) instanceof GardenWellEntity)) {
                for (int i = 2; i >= 0; i--) {
                    level.m_7731_(origin.m_6630_(i), previous[i], 3);
                }
                return InteractionResult.FAIL;
            }
            // Copies the stack's BlockEntityTag onto the new entity, which brings back a packed
            // bucket.
            m_40582_(level, player, origin, context.m_43722_());
        } finally {
            GardenWellBlock.MUTATING.set(false);
        }

        var data = context.m_43722_().m_41737_("BlockEntityTag");
        // A stack that carries a bucket is replaced in the hand by a copy shrunk by one, even in
        // creative mode; any other stack loses one item unless the player has creative instant
        // build.
        if (data != null && data.m_128471_("Bucket")) {
            var remaining = context.m_43722_().m_41777_();
            remaining.m_41774_(1);
            player.m_21008_(context.m_43724_(), remaining.m_41619_() ? ItemStack.f_41583_ : remaining);
        } else if (!player.m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        level.m_5594_(null, origin, SoundEvents.f_12635_, SoundSource.BLOCKS, 0.65F, 0.95F);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(
            ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("well.kiizui.hint"));
    }
}
