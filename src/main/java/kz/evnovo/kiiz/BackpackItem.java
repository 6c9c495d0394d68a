/*
 * A single-stack item (m_41487_(1)). Use in the air hands the player and hand to
 * BackpackWear.equip, use on a block hands the context to BackpackBlock.place, and the tooltip
 * adds two translation keys.
 */
package kz.evnovo.kiiz;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class BackpackItem extends Item {
    public BackpackItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public boolean m_142095_() {
        return false;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // When m_6144_ is true the held stack goes back through m_19098_ at once, so that case
        // never reaches equip.
        if (player.m_6144_()) return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        // Equip runs only where level.f_46443_ is false; the same flag is passed into the returned
        // holder.
        if (!level.f_46443_) BackpackWear.equip(player, hand);
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // With no player in the context, PASS is returned and BackpackBlock.place is never called.
        if (context.m_43723_() == null) return InteractionResult.PASS;
        return BackpackBlock.place(context);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> text, TooltipFlag flag) {
        text.add(Component.m_237115_("backpack.kiizui.capacity"));
        text.add(Component.m_237115_("backpack.kiizui.controls"));
    }
}
