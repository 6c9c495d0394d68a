/*
 * A client-only catalog screen shows the furniture items as icons in two columns, each beside a
 * button that sends the azacraft_furniture command for its key and then closes the screen, so the
 * server decides whether anything is given. entries and keys are parallel arrays of 17 each,
 * pairing icon i with key i, so they must keep the same length and order. The class also handles
 * client mod-bus setup, binding the qazan menu screen and the block entity and seat renderers.
 */
package kz.evnovo.kiiz;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class FurniturePage extends Screen {
    private final ItemStack[] entries = {
            new ItemStack(Furniture.BED_ITEM.get()),
            new ItemStack(Furniture.CHAIR_ITEM.get()),
            new ItemStack(Furniture.CHEST_ITEM.get()),
            new ItemStack(Furniture.MIRROR_ITEM.get()),
            new ItemStack(Furniture.WARDROBE_ITEM.get()),
            new ItemStack(Furniture.SOFA_ITEM.get()),
            new ItemStack(Furniture.BASIN_ITEM.get()),
            new ItemStack(Furniture.existing("garden_well")),
            new ItemStack(Furniture.existing("kazakhstan_flag")),
            new ItemStack(Furniture.existing("fishing_net")),
            new ItemStack(Furniture.existing("ornate_backpack")),
            new ItemStack(Furniture.SAMOVAR_ITEM.get()),
            new ItemStack(Furniture.BATH_ITEM.get()),
            new ItemStack(Furniture.LAMP_ITEM.get()),
            new ItemStack(Furniture.STOVE_ITEM.get()),
            new ItemStack(Furniture.POT_ITEM.get()),
            new ItemStack(Dining.ITEM.get())
    };
    /**
     * Each key is a literal subcommand name registered in Furniture.Events.commands and also the
     * suffix of a gui.kiizui.catalog translation key.
     */
    private final String[] keys = {"bed", "chair", "chest", "mirror", "wardrobe",
            "sofa", "washbasin", "garden_well", "kazakhstan_flag",
            "fishing_net", "ornate_backpack", "samovar", "bathtub",
            "table_lamp", "modern_stove", "qazan", "dining_table"};
    /**
     * The panel layout is computed in m_7856_ and reused by the render method, so the icons line
     * up with the buttons.
     */
    private int left;
    private int top;
    private int width;
    private int row;
    private int height;

    FurniturePage() {
        super(Component.m_237115_("item.kiizui.furniture_book"));
    }

    @SubscribeEvent
    public static void menus(FMLClientSetupEvent event) {
        // enqueueWork defers pairing QazanMenu.TYPE with QazanScreen to the main thread instead of
        // running it inside the setup event.
        event.enqueueWork(() -> MenuScreens.m_96206_(QazanMenu.TYPE, QazanScreen::new));
    }

    static void open() {
        Minecraft.m_91087_().m_91152_(new FurniturePage());
    }

    @SubscribeEvent
    public static void renderer(EntityRenderersEvent.RegisterRenderers renderers) {
        renderers.registerBlockEntityRenderer(Furniture.BOILER.get(),
                context -> new ValveRenderer());
        renderers.registerBlockEntityRenderer(Furniture.WARDROBE_ENTITY.get(),
                context -> new WardrobeDoors());
        // The seat entity gets a NoopRenderer and so has no visible model, and the three block
        // entity renderers ignore the context argument.
        renderers.registerEntityRenderer(Furniture.SITTING.get(), NoopRenderer::new);
        renderers.registerBlockEntityRenderer(Furniture.CHEST_ENTITY.get(),
                context -> new ChestLidRenderer());
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // Two columns of buttons; each asks the server for the item through the catalog command.
    @Override
    protected void m_7856_() {
        // Width is capped at 250 and kept 8 narrower than f_96543_; with 17 keys there are
        // (17+1)/2 = 9 rows, so height is 25 + 9*22 = 223, and the +1 rounds an odd count up.
        width = Math.min(250, f_96543_ - 8);
        height = 25 + 22 * ((keys.length + 1) / 2);
        left = (f_96543_ - width) / 2;
        top = (f_96544_ - height) / 2;
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            // At width 250 each column is (250-8)/2 = 121 wide, so column 0 starts at left+5 and
            // column 1 at left+126, with rows 22 apart below a 24-pixel header.
            int x = left + 5 + i % 2 * ((width - 8) / 2);
            int y = top + 24 + i / 2 * 22;
            // The button starts 18 pixels right of the cell to leave room for the icon, and is
            // (width-8)/2 - 21 wide, which is 100 at width 250.
            m_142416_(Button.m_253074_(Component.m_237115_("gui.kiizui.catalog." + key),
                            button -> {
                                LocalPlayer player = Minecraft.m_91087_().f_91074_;
                                if (player != null) {
                                    // The command string has no leading slash and is checked on
                                    // the server, so the button gives nothing unless the book is
                                    // in hand.
                                    player.f_108617_.m_246623_("azacraft_furniture " + key);
                                }
                                // The screen closes even when there is no local player.
                                m_7379_();
                            }).m_252987_(x + 18, y, (width - 8) / 2 - 21, 20)
                    .m_253136_());
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // Three filled rectangles form the frame, a panel inset by 2 and a header strip from top+2
        // to top+21 that holds the title.
        graphics.m_280509_(left, top, left + width, top + height, -11982048);
        graphics.m_280509_(left + 2, top + 2, left + width - 2, top + height - 2,
                -1056578);
        graphics.m_280509_(left + 2, top + 2, left + width - 2, top + 21, -9426900);
        // The title is centred by subtracting its font width from the panel width, and drawing it
        // at top+7 keeps it inside the header strip.
        graphics.m_280614_(f_96547_, f_96539_, left + (width - f_96547_.m_92852_(f_96539_)) / 2,
                top + 7, -3373, false);
        for (int i = 0; i < entries.length; i++) {
            // Icons use the same column formula as the buttons but sit 2 pixels lower, at top+26.
            graphics.m_280480_(entries[i], left + 5 + i % 2 * ((width - 8) / 2),
                    top + 26 + i / 2 * 22);
        }
        // Calling super last draws the buttons on top of the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
