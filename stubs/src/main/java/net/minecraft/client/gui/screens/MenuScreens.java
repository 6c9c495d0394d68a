// Stand-in for Minecraft's net.minecraft.client.gui.screens.MenuScreens: menu type -> screen factory.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

	public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(MenuType<? extends M> type,
			ScreenConstructor<M, U> factory) {
		// A second factory for the same type replaces the first here; Minecraft throws on a
		// duplicate registration.
		SCREENS.put(type, factory);
	}

	// Stand-in entry for the host: builds the screen for a client menu (registered screen, or the plain
	// ContainerScreen for vanilla types) and opens it. The caller sets the player's containerMenu.
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Screen open(MenuType<?> type, AbstractContainerMenu menu, Minecraft minecraft, Inventory inventory, Component title) {
		ScreenConstructor factory = SCREENS.get(type);
		Screen screen = factory != null ? (Screen) factory.m_96214_(menu, inventory, title) : new ContainerScreen(menu, inventory, title);
		minecraft.m_91152_(screen);
		return screen;
	}

	public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
		U m_96214_(T menu, Inventory inventory, Component title);
	}
}
