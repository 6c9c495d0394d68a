/*
 * Lets a sneaking player pick up a Qazan.Pot whole with a right-click, in place of the normal
 * interaction. On the server the pot's saved data goes into the item's BlockEntityTag when the pot
 * holds anything. The block is then removed, the pot's two containers are emptied, and the item
 * goes into the player's hand or is given to the player.
 */
package kz.evnovo.kiiz;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

public final class PotPickup {
    public static void use(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        // Sneak-right-click picks the pot up whole, contents included.
        if (!player.m_6144_() || player.m_5833_() || !player.m_150110_().f_35938_ || event.getUseBlock() == Event.Result.DENY) return;
        Level level = event.getLevel();
        if (!(level.m_7702_(event.getPos()) instanceof Qazan.Pot pot)) return;
        // Cancelled on both sides so the pot's own use does not run; the result is success on the
        // client and consume on the server.
        event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
        event.setCanceled(true);
        // If carrying is already true, a pickup of this pot is under way, so a second one is
        // ignored.
        if (level.f_46443_ || pot.carrying) return;
        ItemStack carried = new ItemStack(Furniture.POT_ITEM.get());
        // An empty pot gives a plain item without a tag.
        if (!pot.slots.m_7983_() || !pot.pending.m_7983_()) {
            CompoundTag tag = new CompoundTag();
            pot.m_183515_(tag); // saved contents become the item's BlockEntityTag
            carried.m_41784_().m_128365_("BlockEntityTag", tag);
        }
        // carrying stays true while the block is removed, and the finally block resets it even if
        // removal throws.
        pot.carrying = true;
        try {
            // If removal fails, nothing is cleared and no item is given.
            if (!level.m_7471_(event.getPos(), false)) return;
            // Contents are cleared only after they were copied into the tag and the block was
            // removed.
            pot.slots.m_6211_();
            pot.pending.m_6211_();
            // Into the used hand when it's empty, otherwise given to the player.
            if (player.m_21120_(event.getHand()).m_41619_()) player.m_21008_(event.getHand(), carried);
            else Furniture.Events.give(player, carried);
        } finally {
            pot.carrying = false;
        }
    }
}
