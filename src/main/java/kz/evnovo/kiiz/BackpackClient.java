/*
 * Client-only setup on the mod bus: registers the backpack menu screen, the open key, and a
 * BackpackLayer on each player renderer. It also keeps the ids of entities shown wearing a
 * backpack; receiveWear updates them from Worn messages and wearing reads them.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BackpackClient {
    /**
     * Holds numeric entity ids, which only mean something within one client level.
     */
    private static final Set<Integer> WORN = new HashSet<>();
    private static ClientLevel world;

    /**
     * Clears the ids whenever the client's current level differs from the one last seen, including
     * when it becomes null.
     */
    public static void cleanup() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (world != level) {
            WORN.clear();
            world = level;
        }
    }

    public static void receiveWear(BackpackRegistry.Worn worn) {
        cleanup();
        if (worn.wearing()) WORN.add(worn.entity());
        else WORN.remove(worn.entity());
    }

    /**
     * Compares the player's m_19879_ id with the ids taken from Worn.entity.
     */
    public static boolean wearing(Player player) {
        return WORN.contains(player.m_19879_());
    }

    public static final KeyMapping OPEN = new KeyMapping("key.kiizui.backpack", InputConstants.Type.KEYSYM, 66, "key.categories.inventory");

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // enqueueWork puts the screen registration off until the main thread.
        event.enqueueWork(() -> MenuScreens.m_96206_(BackpackRegistry.MENU.get(), BackpackScreen::new));
    }

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent event) {
        event.register(OPEN);
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.AddLayers event) {
        // Every player skin model gets the layer; skins with no renderer are skipped.
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) renderer.m_115326_(new BackpackLayer(renderer));
        }
    }
}
