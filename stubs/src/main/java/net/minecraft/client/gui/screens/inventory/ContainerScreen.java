// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.ContainerScreen: the plain chest-style screen,
// used for any menu whose type has no screen registered.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ContainerScreen extends AbstractContainerScreen<AbstractContainerMenu> {
	public ContainerScreen(AbstractContainerMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	/**
	 * Draws no background, unlike Minecraft's chest texture.
	 */
	protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
	}
}
