/*
 * Base for NPC dialogue screens. A subclass calls content with a message and a list of choices;
 * the message is wrapped to the panel width, a DialogueLayout is built from the line and choice
 * counts, and one button per choice is stacked below the text. Rendering draws a bordered panel, a
 * centred heading and the text rows 12 pixels apart, starting at scroll, which the mouse wheel
 * moves one line at a time over the text area.
 */
package kz.evnovo.kiiz;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;

abstract class NpcDialogueScreen extends Screen {

   record Choice(String label, Runnable action) {}

   private DialogueLayout layout;
   private List<FormattedCharSequence> lines = List.of();
   private int scroll;

   /**
    * Falls back to a fixed name when there is no level or no entity with that id.
    */
   protected static Component npcTitle(int id) {

      Minecraft mc = Minecraft.m_91087_();
      Entity npc = mc.f_91073_ == null ? null : mc.f_91073_.m_6815_(id);
      return npc == null ? Component.m_237113_("Жазира") : npc.m_5446_();
   }

   protected NpcDialogueScreen(Component title) { super(title); }

   protected void content(String message, java.util.List<Choice> choices) {

      m_169413_();
      // content can be called again for a new message, and the text then starts again from the
      // top.
      scroll = 0;
      // The panel is the screen width minus 16, held between 80 and 360, and the text is 24 pixels
      // narrower: a 427-wide screen gives 360 - 24 = 336.
      int width = Math.min(360, Math.max(80, f_96543_ - 16)) - 24;
      lines = f_96547_.m_92923_(Component.m_237113_(message), width); // Vanilla word wrapping.
      layout = new DialogueLayout(f_96543_, f_96544_, lines.size(), choices.size());
      for (int i = 0; i < choices.size(); i++) {

         Choice choice = choices.get(i);
         // Button i sits at buttonY + i * (buttonHeight + gap), so choices stack downward in list
         // order.
         Button button = Button.m_253074_(Component.m_237113_(choice.label()), ok -> choice.action().run())
            // Inset 12 pixels from the panel edges on both sides.
            .m_252987_(layout.x + 12, layout.buttonY + i * (layout.buttonHeight + layout.gap),
               layout.w - 24, layout.buttonHeight).m_253136_();
         m_142416_(button);
      }
   }

   @Override
   public boolean m_6050_(double mouseX, double mouseY, double delta) {

      // Only the wheel over the panel's text band scrolls the text; elsewhere the default handling
      // runs.
      if (layout != null && mouseX >= layout.x && mouseX <= layout.x + layout.w
         && mouseY >= layout.textY && mouseY <= layout.textY + layout.textHeight) {

         // Scroll is held between 0 and lines minus visible rows: 20 lines with textHeight 96 show
         // 8 rows, so scroll stops at 12; rolling up lowers it.
         scroll = Math.max(0, Math.min(Math.max(0, lines.size() - layout.textHeight / 12), scroll - (int) Math.signum(delta)));
         return true;
      }
      return super.m_6050_(mouseX, mouseY, delta);
   }

   @Override
   public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {

      m_280273_(g);
      if (layout != null) {

         int x = layout.x;
         int y = layout.y;
         int w = layout.w;
         int h = layout.h;
         g.m_280509_(x, y, x + w, y + h, 0xF0201814); // Тёмный фон и рамка.
         g.m_280509_(x, y, x + w, y + 1, 0xFFD7B66A);
         g.m_280509_(x, y + h - 1, x + w, y + h, 0xFFD7B66A);
         g.m_280509_(x, y, x + 1, y + h, 0xFFD7B66A);
         g.m_280509_(x + w - 1, y, x + w, y + h, 0xFFD7B66A);
         String heading = f_96547_.m_92834_(f_96539_.getString(), w - 24);
         g.m_280056_(f_96547_, heading, x + (w - f_96547_.m_92895_(heading)) / 2, y + 12, 0xEAC881, false);
         // The text-area bounds set here are lifted by m_280618_ after the loop, and rows are also
         // skipped once one would pass the bottom edge.
         g.m_280588_(x + 12, layout.textY, x + w - 12, layout.textY + layout.textHeight);
         for (int i = scroll; i < lines.size(); i++) {

            int rowY = layout.textY + (i - scroll) * 12;
            if (rowY + 9 > layout.textY + layout.textHeight) break;
            g.m_280649_(f_96547_, lines.get(i), x + 12, rowY, 0xFFFFFF, false);
         }

         g.m_280618_();
         // The arrow appears only when there are more lines than visible rows.
         if (lines.size() > layout.textHeight / 12)
            g.m_280056_(f_96547_, "↕", x + w - 10, layout.textY, 0xEAC881, false);
      }

      super.m_88315_(g, mouseX, mouseY, partial);
   }

   @Override
   public boolean m_7043_() { return false; }
}
