/*
 * Client-only handlers that hold a player still while player.m_21023_(Rescue.DOWN) holds and ease
 * an AzamatEntity into kneeling. input and key block movement and interaction for that player, and
 * pinned lets the forced pose be released exactly once. For an AzamatEntity whose m_6144_() is
 * true, transform and restore shift its pose stack around rendering and kneel turns model parts,
 * all by the same 0–1 progress from blend.
 */
package kz.evnovo.kiiz;

import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kiizui", value = Dist.CLIENT)
public final class RescueClient {
    /**
     * Maps each kneeling entity to the time blend first saw it; weak keys let an entry go once the
     * entity is no longer referenced elsewhere.
     */
    private static final WeakHashMap<AzamatEntity, Float> started = new WeakHashMap<>();
    /**
     * The player whose pose input forced, so the forced pose is cleared only for that player.
     */
    private static Player pinned;

    @SubscribeEvent
    public static void input(MovementInputUpdateEvent event) {
        Player player = event.getEntity();
        if (player.m_21023_(Rescue.DOWN)) {
            pinned = player;
            player.setForcedPose(Pose.SWIMMING);
            player.m_20124_(Pose.SWIMMING);
            // Zeroing both float fields and clearing both flags discards the player's own movement
            // input for this update.
            Input input = event.getInput();
            input.f_108566_ = 0.0F;
            input.f_108567_ = 0.0F;
            input.f_108572_ = false;
            input.f_108573_ = false;
        } else if (pinned == player) {
            // Runs once after the check stops holding, handing pose control back by clearing the
            // forced pose.
            player.setForcedPose(null);
            pinned = null;
        }
    }

    @SubscribeEvent
    public static void key(InputEvent.InteractionKeyMappingTriggered event) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null && local.m_21023_(Rescue.DOWN)) {
            // Cancelling alone would still let the hand swing, so the swing is turned off as well.
            event.setSwingHand(false);
            event.setCanceled(true);
        }
    }

    /**
     * Lowers the whole kneeling entity before it is rendered; undone again in {@link #restore}.
     */
    @SubscribeEvent
    public static void transform(net.minecraftforge.client.event.RenderLivingEvent.Pre<?, ?> event) {
        if (!(event.getEntity() instanceof AzamatEntity azamat) || !azamat.m_6144_()) return;
        float t = blend(azamat, azamat.f_19797_ + event.getPartialTick());
        // Shifts down by 0.34 × t: 0 on the first frame, 0.17 four time units later, and the full
        // 0.34 from eight on.
        event.getPoseStack().m_252880_(0.0F, -0.34F * t, 0.0F);
    }

    @SubscribeEvent
    public static void restore(net.minecraftforge.client.event.RenderLivingEvent.Post<?, ?> event) {
        if (!(event.getEntity() instanceof AzamatEntity azamat) || !azamat.m_6144_()) return;
        // Recomputes the same blend from the same time, so this exactly undoes the shift transform
        // made for this frame.
        event.getPoseStack().m_252880_(0.0F, 0.34F * blend(azamat, azamat.f_19797_ + event.getPartialTick()), 0.0F);
    }

    static float blend(AzamatEntity azamat, float time) {
        // The first call for an entity stores time as its start, so progress begins at 0; later
        // calls measure from that stored start.
        float since = started.computeIfAbsent(azamat, key -> time);
        // Eases linearly over eight time units and clamps to 0–1: a start of 100 gives 0.5 at 104
        // and 1 at 108 or later.
        return Math.min(1.0F, Math.max(0.0F, (time - since) / 8.0F));
    }

    /**
     * Poses the limbs of the model for kneeling, eased in over the first eight ticks.
     */
    static void kneel(HumanoidModel<?> model, AzamatEntity azamat, float time) {
        if (!azamat.m_6144_()) {
            // Dropping the start time makes the next kneel ease in again from zero.
            started.remove(azamat);
            return;
        }

        float progress = blend(azamat, time);
        // A sway of up to ±0.12 added to two parts; with factor 0.19 it repeats about every 33
        // time units.
        float weak = (float) Math.sin(time * 0.19F) * 0.12F;
        // Every angle is scaled by progress, so at progress 0 all eight rotations are 0 and at 1
        // they reach their full values.
        model.f_102813_.f_104203_ = -1.28F * progress;
        model.f_102814_.f_104203_ = -0.78F * progress;
        model.f_102810_.f_104203_ = 0.32F * progress;
        model.f_102808_.f_104203_ = 0.42F * progress;
        model.f_102811_.f_104203_ = (-1.12F + weak) * progress;
        model.f_102812_.f_104203_ = (-1.04F + weak) * progress;
        model.f_102811_.f_104205_ = 0.18F * progress;
        model.f_102812_.f_104205_ = -0.18F * progress;
    }
}
