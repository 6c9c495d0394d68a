/*
 * Client side of the dombyra, built on one test, active, which reads the held stack's NBT. From
 * that test it drives the arm pose, a render layer that draws the instrument on the body, a custom
 * first-person view, an item property and a song that follows the player. click turns the use key
 * into one toggle request per press through CarControls. tick keeps the static songs and
 * heardStarts maps in step with the current ClientLevel: it drops songs whose player left, stopped
 * or restarted, and it starts a Song only for a START it first sees within 20 ticks of that stamp.
 * Setup registers the property and the layer on the mod bus.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "kiizui", value = Dist.CLIENT)
public final class DombyraClient {

    // Пока кнопка использования зажата, повторный клик не отправляется.
    private static boolean held;
    // Мир, в котором звучат песни; при смене мира все песни обрываются.
    private static ClientLevel soundLevel;
    /**
     * One live Song per player UUID; tick is the only method that adds or removes entries, and it
     * finishes each song it removes.
     */
    private static final Map<UUID, Song> songs = new HashMap<>();
    // Per-player NBT start we already voiced — защищает от повторного запуска.
    private static final Map<UUID, Long> heardStarts = new HashMap<>();

    /**
     * Both arms are driven by phase, so the strumming restarts from zero with each new START; the
     * f_102811_ angles swing with t*1.35 (one cycle in about 4.65 ticks, 2π/1.35) and the
     * f_102812_ pitch drifts with t*0.22 (about 28.6 ticks per cycle).
     */
    private static final HumanoidModel.ArmPose PLAY = HumanoidModel.ArmPose.create(
            "AZACRAFT_DOMBYRA",
            true,
            (model, entity, arm) -> {
                float t = phase(entity, Minecraft.m_91087_().m_91296_());
                model.f_102811_.f_104203_ = -0.8f + (float) Math.sin(t * 1.35f) * 0.16f;
                model.f_102811_.f_104204_ = -0.12f;
                model.f_102811_.f_104205_ = -0.16f + (float) Math.sin(t * 1.35f) * 0.08f;
                model.f_102812_.f_104203_ = -1.20f + (float) Math.sin(t * 0.22f) * 0.05f;
                model.f_102812_.f_104204_ = 0.06f;
                model.f_102812_.f_104205_ = -0.6f;
            }
    );

    /**
     * Handed to the item's initializeClient; the pose is PLAY while active holds and null
     * otherwise.
     */
    public static IClientItemExtensions itemExtension() {
        return new IClientItemExtensions() {
            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                return active(entity) ? PLAY : null;
            }
        };
    }

    /**
     * Needs canPlay on the holder, the PLAYING flag, a long START and an OWNER equal to the
     * holder's m_20148_, so a playing dombyra passed to another player reads as inactive for them.
     * playing already requires a tagged stack, so the later m_41783_ reads only run on a tagged
     * stack.
     */
    static boolean active(LivingEntity player) {
        ItemStack stack = player.m_21205_();
        return DombyraItem.canPlay(player)
                && DombyraItem.playing(stack)
                && stack.m_41783_().m_128425_(DombyraItem.START, Tag.TAG_LONG)
                && stack.m_41783_().m_128403_(DombyraItem.OWNER)
                && stack.m_41783_().m_128342_(DombyraItem.OWNER).equals(player.m_20148_());
    }

    /**
     * Ticks since START plus the partial tick; both callers only reach it after active has
     * confirmed START. Example: level time 1050, START 1000, partial 0.25 gives 50.25.
     */
    static float phase(LivingEntity player, float partial) {
        return player.m_9236_().m_46467_() - player.m_21205_().m_41783_().m_128454_(DombyraItem.START) + partial;
    }

    /**
     * Claims the use key for a held dombyra by cancelling the vanilla use and the swing. It sends
     * one CarControls.clickDombyra per press, because held stays true until tick sees the key
     * released.
     */
    @SubscribeEvent
    public static void click(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        // Only main-hand use of a dombyra in m_21205_, with f_91074_ present and f_91080_ null, is
        // intercepted; anything else passes through untouched.
        if (!event.isUseItem() || event.getHand() != InteractionHand.MAIN_HAND
                || mc.f_91074_ == null || mc.f_91080_ != null
                || !mc.f_91074_.m_21205_().m_150930_(KiizUi.DOMBYRA_ITEM.get())) return;
        // Клик по юрте или раковине оставляем штатной логике, пока домбра не звучит.
        if (!active(mc.f_91074_) && !mc.f_91074_.m_20159_()
                && mc.f_91077_ instanceof BlockHitResult hit && mc.f_91073_ != null) {
            // When not playing and m_20159_ is false, aiming at a YurtBlock or ShellBlock returns
            // before cancelling, so the block's own interaction runs. While playing, the click
            // always goes to the toggle.
            BlockState state = mc.f_91073_.m_8055_(hit.m_82425_());
            if (state.m_60734_() instanceof YurtBlock || state.m_60734_() instanceof ShellBlock) return;
        }
        event.setCanceled(true);
        event.setSwingHand(false);
        // The repeated trigger events of one press send only the first request.
        if (!held) {
            held = true;
            CarControls.clickDombyra();
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Releasing f_92095_ re-arms click.
        if (!mc.f_91066_.f_92095_.m_90857_()) held = false;
        // Any change of level, including to or from null, finishes every song and forgets every
        // start, so nothing carries into the next world.
        if (mc.f_91073_ != soundLevel) {
            songs.values().forEach(Song::finish);
            songs.clear();
            heardStarts.clear();
            held = false;
            soundLevel = mc.f_91073_;
        }
        if (mc.f_91073_ == null) return;

        // A song is finished and dropped when its player changed level, is m_213877_, is no longer
        // active, has a new START (a restart), or is beyond 1024.0 by m_20280_ from the local
        // player.
        songs.entrySet().removeIf(entry -> {
            Song song = entry.getValue();
            if (song.player.m_9236_() != mc.f_91073_ || song.player.m_213877_() || !active(song.player)
                    || song.start != song.player.m_21205_().m_41783_().m_128454_(DombyraItem.START)
                    || mc.f_91074_ == null || mc.f_91074_.m_20280_(song.player) > 1024.0D) {
                song.finish();
                return true;
            }
            return false;
        });
        // Stamps are kept only for players still present and active, so a START that comes after a
        // stop is judged fresh.
        heardStarts.keySet().removeIf(uuid -> {
            Player player = mc.f_91073_.m_46003_(uuid);
            return player == null || !active(player);
        });
        for (AbstractClientPlayer player : mc.f_91073_.m_6907_()) {
            if (!active(player) || songs.containsKey(player.m_20148_())
                    || mc.f_91074_ == null || mc.f_91074_.m_20280_(player) >= 1024.0D) continue;
            long start = player.m_21205_().m_41783_().m_128454_(DombyraItem.START);
            long elapsed = player.m_9236_().m_46467_() - start;
            // A START already recorded, or one outside the 0..20 tick window, is remembered but
            // not voiced. Example: START 1000 first seen at 1015 gives elapsed 15 and plays; first
            // seen at 1021 it stays silent rather than joining mid-melody, until that player
            // restarts.
            if (Objects.equals(heardStarts.get(player.m_20148_()), start)
                    || elapsed < 0L || elapsed > 20L) { heardStarts.put(player.m_20148_(), start); continue; }
            heardStarts.put(player.m_20148_(), start);
            Song song = new Song(player);
            songs.put(player.m_20148_(), song);
            // Once handed to m_120367_, the sound engine calls the song's m_7788_ every tick.
            mc.m_91106_().m_120367_(song);
        }
    }

    /**
     * One play of ADAY, tied to a player and to the START it began with; tick compares start
     * against the stack to detect a restart.
     */
    private static final class Song extends AbstractTickableSoundInstance {
        final AbstractClientPlayer player;
        final long start;

        Song(AbstractClientPlayer player) {
            super(KiizUi.ADAY.get(), SoundSource.RECORDS, RandomSource.m_216327_());
            this.player = player;
            this.start = player.m_21205_().m_41783_().m_128454_(DombyraItem.START);
            // Fixed at 0.65, 1.0 and false; update places the sound before the first play.
            f_119573_ = 0.65f;
            f_119574_ = 1.0f;
            f_119578_ = false;
            update();
        }

        void update() {
            f_119575_ = player.m_20185_();
            // The sound sits 0.8 above the player's m_20186_.
            f_119576_ = player.m_20186_() + 0.8D;
            f_119577_ = player.m_20189_();
        }

        void finish() {
            m_119609_();
        }

        @Override
        public void m_7788_() {
            // Ends itself once DURATION_TICKS have passed since start (START 1000 stops at 3373),
            // matching the bound the server uses; otherwise it follows the player.
            if (player.m_213877_() || !active(player)
                    || player.m_9236_().m_46467_() - start >= DombyraItem.DURATION_TICKS) {
                finish();
                return;
            }
            update();
        }
    }

    /**
     * The m_41777_ result has stop applied before drawing, so the playing predicate registered in
     * Setup reads 0 for what is drawn. It always uses the kiizui:dombyra inventory model.
     */
    static void drawInstrument(LivingEntity player, PoseStack poseStack, MultiBufferSource buffers, int light) {
        ItemStack visible = player.m_21205_().m_41777_();
        DombyraItem.stop(visible);
        Minecraft mc = Minecraft.m_91087_();
        BakedModel model = mc.m_91304_().m_119422_(new ModelResourceLocation("kiizui", "dombyra", "inventory"));
        mc.m_91291_().m_115143_(visible, ItemDisplayContext.NONE, false, poseStack, buffers, light,
                OverlayTexture.f_118083_, model);
    }

    /**
     * Added to each skin's PlayerRenderer in Setup.layers; it draws only for an active player
     * whose m_20145_ is false.
     */
    public static final class Layer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        public Layer(PlayerRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                float limbSwing, float limbSwingAmount, float partial, float ageInTicks, float netHeadYaw, float headPitch) {
            if (!active(player) || player.m_20145_()) return;
            // Push and pop bracket every transform, so later layers get the renderer's pose
            // unchanged.
            poseStack.m_85836_();
            // Applying f_102810_'s transform first makes the offset below follow that body part as
            // it moves.
            m_117386_().f_102810_.m_104299_(poseStack);
            // Цепляем к телу игрока.
            poseStack.m_85837_(0.16D, 0.30D, -0.38D);
            // Order matters: 180° about f_252529_, then -52° about f_252403_, then a 1.3 scale.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0f));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(-52.0f));
            poseStack.m_85841_(1.3f, 1.3f, 1.3f);
            drawInstrument(player, poseStack, buffers, light);
            poseStack.m_85849_();
        }
    }

    /**
     * While active, vanilla hand rendering is cancelled for both hands, and only the MAIN_HAND
     * event draws the whole view: the instrument, then two arms.
     */
    @SubscribeEvent
    public static void firstPerson(RenderHandEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !active(mc.f_91074_)) return;
        event.setCanceled(true);
        // The off-hand event is cancelled as well, so nothing is drawn for it.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        PoseStack pose = event.getPoseStack();
        float t = phase(mc.f_91074_, event.getPartialTick());
        pose.m_85836_();
        pose.m_85837_(0.06D, -0.38D, -0.9D);
        pose.m_252781_(Axis.f_252403_.m_252977_(-52.0f));
        pose.m_85841_(1.0f, 1.0f, 1.0f);
        drawInstrument(mc.f_91074_, pose, event.getMultiBufferSource(), event.getPackedLight());
        pose.m_85849_();

        if (mc.f_91074_.m_20145_()) return;
        // If the renderer is not a PlayerRenderer, the arms are skipped but the instrument stays.
        if (mc.m_91290_().m_114382_(mc.f_91074_) instanceof PlayerRenderer renderer) {
            pose.m_85836_();
            pose.m_85837_(0.25D, -0.33D, -0.53D);
            pose.m_252781_(Axis.f_252529_.m_252977_(165.0f));
            // Only this arm moves, swinging ±8° around -28° at the t*1.35 rate PLAY uses, so first
            // and third person strum in step.
            pose.m_252781_(Axis.f_252403_.m_252977_(-28.0f + (float) Math.sin(t * 1.35f) * 8.0f));
            pose.m_85841_(0.8f, 0.8f, 0.8f);
            renderer.m_117770_(pose, event.getMultiBufferSource(), event.getPackedLight(), mc.f_91074_);
            pose.m_85849_();

            pose.m_85836_();
            pose.m_85837_(0.03D, -0.09D, -0.72D);
            pose.m_252781_(Axis.f_252529_.m_252977_(165.0f));
            pose.m_252781_(Axis.f_252403_.m_252977_(25.0f));
            pose.m_85841_(0.8f, 0.8f, 0.8f);
            renderer.m_117813_(pose, event.getMultiBufferSource(), event.getPackedLight(), mc.f_91074_);
            pose.m_85849_();
        }
    }

    @Mod.EventBusSubscriber(modid = "kiizui", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Setup {
        @SubscribeEvent
        public static void setup(FMLClientSetupEvent event) {
            // enqueueWork defers registration to the main thread. The predicate reads 1 only when
            // a holding entity is active with a playing stack; with a null entity it reads 0.
            event.enqueueWork(() -> ItemProperties.register(KiizUi.DOMBYRA_ITEM.get(), new ResourceLocation("kiizui", "playing"),
                    (stack, level, entity, seed) -> entity != null && DombyraItem.playing(stack)
                            && active(entity) ? 1.0f : 0.0f));
        }

        @SubscribeEvent
        public static void layers(EntityRenderersEvent.AddLayers event) {
            // Each skin's renderer gets its own Layer; a skin with a null renderer is skipped.
            for (String skin : event.getSkins()) {
                PlayerRenderer renderer = event.getSkin(skin);
                if (renderer != null) renderer.m_115326_(new Layer(renderer));
            }
        }
    }
}
