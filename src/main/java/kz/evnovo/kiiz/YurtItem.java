/*
 * Places a yurt from an item used on the top face of a block. canPlace checks a 9 by 9 by 6 volume
 * above the clicked block. place fills it with the yurt block at the centre and shell blocks
 * wherever CollisionData gives a shape, and calls YurtConstruction.begin last. Values carried in
 * the stack's tag, a missing-dombyra flag and a delivered clothing count, are copied into the new
 * YurtBlockEntity.
 */
package kz.evnovo.kiiz;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class YurtItem extends Item {
    public YurtItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("item.kiizui.kiiz_ui.desc").m_130940_(ChatFormatting.GOLD));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        // Only top-face uses that have a player are accepted.
        if (player == null || context.m_43719_() != Direction.UP) {
            return InteractionResult.FAIL;
        }
        BlockPos root = context.m_8083_().m_7494_();
        // The yurt faces the reverse of player.m_6350_().
        Direction yurtFacing = player.m_6350_().m_122424_();
        // The failure message is sent only from the server side; both sides return FAIL.
        if (!canPlace(level, root, player, context)) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("kiizui.space"), true);
            }
            return InteractionResult.FAIL;
        }
        if (!level.f_46443_) {
            place(level, root, yurtFacing);
            // Each write reaches the block entity only if one exists at root after place, and
            // m_6596_ follows each write.
            if (level.m_7702_(root) instanceof YurtBlockEntity yurt) {
                yurt.placedBy = player.m_20148_();
                yurt.m_6596_();
            }
            if (context.m_43722_().m_41782_()
                    && context.m_43722_().m_41783_().m_128471_("DombyraMissing")
                    && level.m_7702_(root) instanceof YurtBlockEntity yurt) {
                yurt.setDombyra(false);
            }
            // AzaClothingDelivered is read whenever the stack has a tag; an absent key gives 0.
            if (level.m_7702_(root) instanceof YurtBlockEntity yurt && context.m_43722_().m_41782_()) {
                yurt.clothingDelivered = context.m_43722_().m_41783_().m_128451_("AzaClothingDelivered");
                yurt.m_6596_();
            }
            // One item is used up unless player.m_7500_() is true.
            if (!player.m_7500_()) {
                context.m_43722_().m_41774_(1);
            }
            player.m_5661_(Component.m_237115_("kiizui.placed"), true);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    private static boolean canPlace(Level level, BlockPos root, Player player, UseOnContext context) {
        // Root must be at least one above the level's lowest y, and root y + 6 must not exceed
        // m_151558_().
        if (root.m_123342_() < level.m_141937_() + 1 || root.m_123342_() + 6 > level.m_151558_()) {
            return false;
        }
        // The floor check covers cells with x*x + z*z <= 16, a disc of radius 4: (4, 0) gives 16
        // and is checked, (3, 3) gives 18 and is not. Every cell of the full box, corners
        // included, must pass the loaded, border and player checks and be air.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                // the round floor area needs solid ground underneath
                if (x * x + z * z <= 16 && !level.m_8055_(root.m_7918_(x, -1, z))
                        .m_60783_(level, root.m_7918_(x, -1, z), Direction.UP)) {
                    return false;
                }
                for (int y = 0; y < 6; y++) {
                    BlockPos pos = root.m_7918_(x, y, z);
                    if (!level.m_46805_(pos) || !level.m_6857_().m_61937_(pos) || !level.m_7966_(player, pos)
                            || !player.m_36204_(pos, Direction.UP, context.m_43722_())
                            || !level.m_8055_(pos).m_60795_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    static void place(Level level, BlockPos root, Direction facing) {
        // The yurt block goes at root first. The loop then skips root and puts a shell only where
        // m_83281_ is false for that cell's CollisionData shape.
        level.m_7731_(root, KiizUi.YURT.get().m_49966_().m_61124_(YurtBlock.FACING, facing), 3);
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                for (int y = 0; y < 6; y++) {
                    if (x == 0 && z == 0 && y == 0) {
                        continue;
                    }
                    if (!CollisionData.shape(x + 4, y, z + 4, facing).m_83281_()) {
                        // Each shell stores its indices x + 4, y and z + 4 (ranges 0..8, 0..5,
                        // 0..8) and the facing, which together encode its offset from the root.
                        level.m_7731_(root.m_7918_(x, y, z),
                                KiizUi.SHELL.get().m_49966_()
                                        .m_61124_(ShellBlock.X, x + 4)
                                        .m_61124_(ShellBlock.Y, y)
                                        .m_61124_(ShellBlock.Z, z + 4)
                                        .m_61124_(YurtBlock.FACING, facing),
                                3);
                    }
                }
            }
        }
        // Called only after every block of the yurt is placed.
        YurtConstruction.begin(level, root, facing);
    }
}
