/*
 * Shows a fixed text in a scrollable panel with a title band, a decorative strip and a close
 * button. m_7856_ sizes the panel from the screen, wraps the text and clamps the scroll. The
 * scroll handler moves the offset within [0, maxScroll()]. m_88315_ draws only the body lines
 * inside the clipped area, plus a proportional scrollbar when the text overflows.
 */
package kz.evnovo.kiiz;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Biography screen for Qabanbay Batyr. */
public final class VillageBiography extends Screen {
    static final String TEXT = "XVIII ғасырда өмір сүрген қазақтың даңқты батыры, қолбасшысы.\n\n"
        + "Жоңғар шапқыншылығына қарсы күреске қатысып, қазақ жерін қорғауда маңызды рөл атқарған тарихи тұлға.\n\n"
        + "Есімі ел жадында мәңгі сақталады.";
    /**
     * Starts empty, so maxScroll() is 0 until the text is wrapped.
     */
    List<FormattedCharSequence> lines = List.of();
    int scroll;
    int left;
    int top;
    int panelWidth;
    int bodyHeight;

    public VillageBiography() {
        super(Component.m_237113_("ҚАБАНБАЙ БАТЫР — ДАРАБОЗ"));
    }

    @Override
    protected void m_7856_() {
        // Width is capped at 440 and keeps 12 px margins; for example a 300 px screen gives width
        // 276 and left 12.
        panelWidth = Math.min(440, this.f_96543_ - 24);
        left = (this.f_96543_ - panelWidth) / 2;
        top = 18;
        // The body is never shorter than 48 px, even on very short screens.
        bodyHeight = Math.max(48, this.f_96544_ - 104);
        // The wrap width leaves the 20 px left indent plus a right margin inside the panel.
        lines = this.f_96547_.m_92923_(Component.m_237113_(TEXT), panelWidth - 44);
        // This method runs again on resize, so the kept scroll is clamped to the new limit.
        scroll = Math.min(scroll, maxScroll());
        m_142416_(Button.m_253074_(Component.m_237113_("Жабу"), b -> m_7379_())
            .m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 35, 100, 20)
            .m_253136_());
    }

    /**
     * Each line is 12 px high; for example 20 lines in a 200 px body allow 40 px of scroll.
     */
    int maxScroll() { return Math.max(0, lines.size() * 12 - bodyHeight); }

    @Override
    public boolean m_6050_(double x, double y, double delta) {
        // Each wheel step moves 24 px, and a positive delta scrolls toward the top.
        scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) (delta * 24)));
        return true;
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        m_280273_(graphics);
        graphics.m_280509_(left, top, left + panelWidth, this.f_96544_ - 43, 0xFF211B16);
        graphics.m_280509_(left + 3, top + 3, left + panelWidth - 3, this.f_96544_ - 46, 0xFFE8D7B1);
        for (int x = left + 10; x < left + panelWidth - 10; x += 18) {
            graphics.m_280509_(x, top + 7, x + 7, top + 9, 0xFF916B25);
            graphics.m_280509_(x + 5, top + 9, x + 9, top + 14, 0xFF916B25);
            graphics.m_280509_(x + 2, top + 12, x + 6, top + 16, 0xFF916B25);
        }
        graphics.m_280509_(left + 8, top + 21, left + panelWidth - 8, top + 38, 0xFF432C20);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 25, 0xFFF2DB9D);
        int bodyTop = top + 46;
        // Clips body drawing to the text area; the clip is switched off after the loop.
        graphics.m_280588_(left + 14, bodyTop, left + panelWidth - 14, bodyTop + bodyHeight);
        for (int index = 0; index < lines.size(); index++) {
            int y = bodyTop + index * 12 - scroll;
            // A line partly above the top edge is still drawn so it slides out smoothly; lines
            // fully outside are skipped.
            if (y > bodyTop - 12 && y < bodyTop + bodyHeight) {
                graphics.m_280649_(this.f_96547_, lines.get(index), left + 20, y, 0xFF30251B, false);
            }
        }
        graphics.m_280618_();
        if (maxScroll() > 0) {
            graphics.m_280509_(left + panelWidth - 12, bodyTop,
                left + panelWidth - 9, bodyTop + bodyHeight, 0xFFBBA57A);
            // The thumb size is the visible share of the track, at least 12 px; for example a 120
            // px body with 240 px of text gives 60.
            int thumb = Math.max(12, bodyHeight * bodyHeight / (lines.size() * 12));
            // At the largest scroll the thumb sits at bodyHeight - thumb, which is the bottom of the
            // track.
            int offset = scroll * (bodyHeight - thumb) / maxScroll();
            graphics.m_280509_(left + panelWidth - 12, bodyTop + offset,
                left + panelWidth - 9, bodyTop + offset + thumb, 0xFF6E4825);
        }
        // The superclass draws the close button over the panel.
        super.m_88315_(graphics, mouseX, mouseY, partial);
    }
}
