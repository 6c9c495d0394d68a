/*
 * Registers the client renderers for the table's block entity and its seat entity, clears the
 * cached meshes when shaders reload, and supplies the serving Menu that MealBlock opens for a
 * table root. The menu's two serving buttons pass index 0 or 1 to GirlControls together with the
 * root. On each frame the menu reads the stock from the MealTableEntity at the root, or else from
 * a YurtFeastEntity found there, and closes itself once neither is present.
 */
package kz.evnovo.kiiz;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only: renderer registration and the serving menu. */
@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD,
    value = Dist.CLIENT)
public final class MealClient {
    private MealClient() {}

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerBlockEntityRenderer(MealRegistry.BE.get(), MealRenderer::new);
        // The seat entity has nothing of its own to draw.
        e.registerEntityRenderer(MealRegistry.SEAT.get(), NoopRenderer::new);
    }

    /** Shaders are reloading: drop the cached buffers and meshes. */
    @SubscribeEvent
    public static void reload(RegisterShadersEvent e) {
        MealRenderer.clear();
    }

    static void open(BlockPos root) {
        // Called only from the client branch of MealBlock's click handler, with the root position
        // rather than the clicked cell.
        Minecraft.m_91087_().m_91152_(new Menu(root));
    }

    /** Serving menu for a table. */
    static final class Menu extends Screen {
        /**
         * Kept so that each button and each frame can find the table again, rather than holding
         * the entity.
         */
        final BlockPos root;

        Menu(BlockPos root) {
            super(Component.m_237113_("Дастархан"));
            this.root = root;
        }

        @Override
        protected void m_7856_() {
            // Each 280-wide button starts 140 left of the centre, so it sits centred; the rows are
            // stacked around the middle of the screen.
            m_142416_(Button.m_253074_(Component.m_237113_("Қымыз алу · Жылдамдық, 5 минут"),
                b -> GirlControls.serving(root, 0)).m_252987_(f_96543_ / 2 - 140, f_96544_ / 2 - 25, 280, 24).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("Бешбармақ алу · Күш, 5 минут"),
                b -> GirlControls.serving(root, 1)).m_252987_(f_96543_ / 2 - 140, f_96544_ / 2 + 5, 280, 24).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("Жабу"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 60, f_96544_ / 2 + 58, 120, 20).m_253136_());
        }

        @Override
        public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
            m_280273_(g);
            g.m_280653_(f_96547_, f_96539_,
                f_96543_ / 2, f_96544_ / 2 - 60, 0xEAC881);
            // The lookup repeats on every frame, so the counts stay current while the menu is open
            // and a removed table closes it.
            if (f_96541_.f_91073_ != null && f_96541_.f_91073_.m_7702_(root) instanceof MealTableEntity m) {
                g.m_280653_(f_96547_, Component.m_237113_(
                    "Қымыз: " + m.kymyz + "   Бешбармақ: " + m.meat), f_96543_ / 2,
                    f_96544_ / 2 + 39, 0xEEEECC);
            } else if (f_96541_.f_91073_ != null && YurtFeastEntity.find(f_96541_.f_91073_, root) != null) {
                // Reached when no table entity stands at the root, so a feast found at that
                // position supplies the counts instead.
                var feast = YurtFeastEntity.find(f_96541_.f_91073_, root);
                g.m_280653_(f_96547_, Component.m_237113_("Қымыз: " + feast.drinks()
                    + "   Бешбармақ: " + feast.meat()),
                    f_96543_ / 2, f_96544_ / 2 + 39, 0xEEEECC);
            } else {
                m_7379_(); // the table is gone
            }
            super.m_88315_(g, mx, my, pt);
        }

        @Override
        public boolean m_7043_() {
            return false;
        }
    }
}
