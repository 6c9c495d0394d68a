/*
 * Draws the pot screen entirely from filled rectangles and text. It shows a frame, a title bar,
 * and for each pot slot a panel with a well, a "+n" pending count and a progress bar. Below are
 * four rows of inventory wells placed to line up with the menu's slots. The labels show the title,
 * a stove on/off status from data index 6, and an inventory caption.
 */
package kz.evnovo.kiiz;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

final class QazanScreen extends AbstractContainerScreen<QazanMenu> {
	/**
	 * The height matches the 173-pixel background drawn below.
	 */
	QazanScreen(QazanMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); this.f_97727_ = 173; }

	@Override protected void m_7286_(GuiGraphics graphics, float partial, int mouseX, int mouseY) {
		int x = f_97735_, y = f_97736_;
		graphics.m_280509_(x, y, x + 176, y + 173, 0xff33231e);
		graphics.m_280509_(x + 2, y + 2, x + 174, y + 171, 0xffe9d9b6);
		graphics.m_280509_(x + 3, y + 3, x + 173, y + 22, 0xff69272a);
		graphics.m_280509_(x + 3, y + 21, x + 173, y + 22, 0xffbd8d43);
		for (int i = 0; i < 3; i++) {
			// center-8 equals x+32+i*48, the pot slot x used by the menu.
			int center = x + 40 + i * 48;
			graphics.m_280509_(center - 19, y + 31, center + 19, y + 72, 0xffcbb790);
			well(graphics, center - 8, y + 37);
			int raw = f_97732_.data.m_6413_(i + 3);
			if (raw > 0) graphics.m_280056_(f_96547_, "+" + raw, center - 8, y + 54, 0xff523728, false);
			graphics.m_280509_(center - 15, y + 65, center + 15, y + 69, 0xff645343);
			// Multiplying before dividing keeps integer precision: progress 100 gives 28*100/200 =
			// 14 pixels.
			graphics.m_280509_(center - 14, y + 66, center - 14 + 28 * f_97732_.data.m_6413_(i) / Qazan.DURATION, y + 68, 0xffffb844);
		}
		for (int row = 0; row < 4; row++)
			for (int col = 0; col < 9; col++) well(graphics, x + 8 + col * 18, y + (row == 3 ? 149 : 91 + row * 18));
	}
	/**
	 * An 18-pixel border with a 16-pixel inner square behind each slot.
	 */
	private void well(GuiGraphics graphics, int x, int y) { graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, 0xff59463a); graphics.m_280509_(x, y, x + 16, y + 16, 0xffa89579); }
	@Override protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
		graphics.m_280614_(f_96547_, f_96539_, 8, 8, 0xffffead0, false);
		boolean hot = f_97732_.data.m_6413_(6) != 0;
		String status = hot ? "Плита қосулы" : "Плита сөндірулі";
		// Right-aligned so the text ends at x 168.
		graphics.m_280056_(f_96547_, status, 168 - f_96547_.m_92895_(status), 8, hot ? 0xffffc469 : 0xffe8cec3, false);
		graphics.m_280056_(f_96547_, "Мүкәммал", 8, 79, 0xff4b362a, false);
	}
	@Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
		m_280273_(graphics); super.m_88315_(graphics, mouseX, mouseY, partial); m_280072_(graphics, mouseX, mouseY);
	}
}
