/*
 * Draws the backpack container screen with flat coloured rectangles instead of a background image.
 * It sizes the window to 284×234, adds a remove button only when the open bag is the worn one, and
 * draws each menu slot as a bevelled frame. Beside the slots it draws a crafting heading, a 3×
 * item picture, a capacity caption and a row of small bars.
 */
package kz.evnovo.kiiz;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class BackpackScreen extends AbstractContainerScreen<BackpackMenu> {
    public BackpackScreen(BackpackMenu menu, Inventory inv, Component title) {
        // The title is always the literal "AzaCraft"; the `title` argument is ignored.
        super(menu, inv, Component.m_237113_("AzaCraft"));
        // This sets the image width and height, then the inventory label's x and y, then the title
        // label's x and y. These label positions are relative to the image's top-left corner.
        f_97726_ = 284;
        f_97727_ = 234;
        f_97730_ = 12;
        f_97731_ = 139;
        f_97728_ = 12;
        f_97729_ = 10;
    }

    @Override
    protected void m_7856_() {
        // The parent `init` sets the screen's left and top positions, which the button placement
        // below depends on.
        super.m_7856_();
        // the remove button only shows for the worn backpack
        if (f_97732_.bagSlot == BackpackWear.SLOT) {
            m_142416_(Button.m_253074_(Component.m_237115_("backpack.kiizui.remove"), b -> {
                if (f_96541_.f_91072_ != null) {
                    // Sends menu button id 0 to the server for this container.
                    f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0);
                }
            }).m_252987_(f_97735_ + 188, f_97736_ + 111, 86, 20).m_253136_());
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first, and tooltips last, so they appear above the slots and
        // items.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        // Three nested fills, each 2 pixels inside the one before: a dark border 2 pixels outside
        // the image, a gold edge at the image bounds, and the main fill.
        graphics.m_280509_(x - 2, y - 2, x + 286, y + 236, 0xFF171D20);
        graphics.m_280509_(x, y, x + 284, y + 234, 0xFFB7934D);
        graphics.m_280509_(x + 2, y + 2, x + 282, y + 232, 0xFF203E40);
        graphics.m_280509_(x + 6, y + 21, x + 176, y + 132, 0xFF152C2F);
        graphics.m_280509_(x + 179, y + 21, x + 277, y + 104, 0xFF152C2F);
        graphics.m_280509_(x + 6, y + 147, x + 176, y + 230, 0xFF152C2F);
        for (Slot s : f_97732_.f_38839_) {
            // A slot's item is 16×16 pixels, so starting one pixel up and to the left gives an
            // 18×18 frame around it.
            int sx = x + s.f_40220_ - 1;
            int sy = y + s.f_40221_ - 1;
            graphics.m_280509_(sx, sy, sx + 18, sy + 18, 0xFF0C181C);
            graphics.m_280509_(sx + 1, sy + 1, sx + 17, sy + 17, 0xFFA39E89);
            // Darker top and left edges give each slot a sunken look.
            graphics.m_280509_(sx + 1, sy + 1, sx + 16, sy + 2, 0xFF686958);
            graphics.m_280509_(sx + 1, sy + 2, sx + 2, sy + 16, 0xFF686958);
            // Only menu slots numbered 64 or more whose container slot equals `bagSlot` get a gold
            // top line.
            if (s.f_40219_ >= 64 && s.m_150661_() == f_97732_.bagSlot) {
                graphics.m_280509_(sx, sy, sx + 18, sy + 1, 0xFFFFCE6B);
            }
        }
        graphics.m_280614_(f_96547_, Component.m_237115_("container.crafting"), x + 185, y + 10, 0xFFEAD7AC, false);
        graphics.m_280056_(f_96547_, "›", x + 240, y + 54, 0xFFEAC574, false);
        graphics.m_280168_().m_85836_();
        // The picture starts at (x+211, y+143) and is scaled 3×, so the 16-pixel item covers 48
        // pixels, ending at (x+259, y+191). Pushing and popping the pose keeps the scale from
        // reaching later drawing.
        graphics.m_280168_().m_252880_(x + 211, y + 143, 0.0F);
        graphics.m_280168_().m_85841_(3.0F, 3.0F, 1.0F);
        graphics.m_280480_(new ItemStack(BackpackRegistry.ITEM.get()), 0, 0);
        graphics.m_280168_().m_85849_();
        // The caption is centred on x+232.
        graphics.m_280137_(f_96547_, "54 + 3×3", x + 232, y + 204, 0xFFE8CB8C);
        for (int n = 0; n < 4; n++) {
            // Four bars, 8 pixels wide and 22 pixels apart, starting at x+190, x+212, x+234 and
            // x+256.
            int bx = x + 190 + n * 22;
            graphics.m_280509_(bx, y + 220, bx + 8, y + 222, 0xFFB7934D);
        }
    }

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Labels are drawn without shadow, at the positions set in the constructor.
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0xFFEAD7AC, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFFEAD7AC, false);
    }
}
