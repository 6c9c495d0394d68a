/*
 * On each login, removes every stack matching GirlQuestRegistry.NECKLACE from the player's
 * m_150109_() container.
 */
package kz.evnovo.kiiz;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kiizui")
public final class RetiredQuestCleanup {
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        // Scans all m_6643_() slots and sets each match to ItemStack.f_41583_, so matches in
        // several slots are all cleared.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++)
            if (player.m_150109_().m_8020_(slot).m_150930_(GirlQuestRegistry.NECKLACE.get()))
                player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
    }
}
