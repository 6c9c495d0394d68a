/*
 * Turns the local player's input around cars into requests and hints. Right-click becomes a wheel,
 * door or exterior request. A shift held while entering is suppressed, the view is aligned on
 * taking the driver's seat, and hint messages appear every 15 ticks. The fields are client memory:
 * held latches one request per press until f_92095_ is released in tick. cockpit and
 * mountedForInput remember the car already handled, so their one-time steps do not repeat every
 * tick.
 */
package kz.evnovo.kiiz;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Explicit local input; the server remains authoritative. */
@Mod.EventBusSubscriber(modid = "kiizui", value = Dist.CLIENT)
public final class CarInteractionClient {
    /**
     * Set when a request is sent and cleared in tick once f_92095_ is up, so holding the button
     * sends only one request.
     */
    private static boolean held;
    private static UUID cockpit;
    private static UUID mountedForInput;
    private static boolean releaseEntryShift;

    /** A shift still held from entering the car is ignored until released, so it does not dismount. */
    @SubscribeEvent
    public static void movement(MovementInputUpdateEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (event.getEntity() != mc.f_91074_) return;
        if (mc.f_91074_.m_20202_() instanceof CarEntity car) {
            // On the first update for a new car, records whether f_92090_ is already down.
            if (!car.m_20148_().equals(mountedForInput)) {
                mountedForInput = car.m_20148_();
                releaseEntryShift = mc.f_91066_.f_92090_.m_90857_();
            }
            // Once released the flag stays clear for this car, so a later press acts normally.
            if (!mc.f_91066_.f_92090_.m_90857_()) releaseEntryShift = false;
            if (releaseEntryShift) event.getInput().f_108573_ = false;
        } else {
            mountedForInput = null;
            releaseEntryShift = false;
        }
    }

    /** Nearest car whose exterior target is within reach of the unmounted player. */
    private static CarEntity targetedCar() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91074_.m_20202_() != null) return null;
        // Only hits strictly closer than 4.5 count, searched among cars in the player's box grown
        // by 6. The closest one wins.
        CarEntity chosen = null; double nearest = 4.5;
        for (CarEntity car : mc.f_91073_.m_45976_(CarEntity.class,
                mc.f_91074_.m_20191_().m_82400_(6))) {
            var hit = car.exteriorTarget(mc.f_91074_);
            if (hit != null && hit.distance() < nearest) {
                chosen = car;
                nearest = hit.distance();
            }
        }
        return chosen;
    }

    @SubscribeEvent
    public static void click(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        if (!event.isUseItem() || event.getHand() != InteractionHand.MAIN_HAND
                || mc.f_91074_ == null || mc.f_91080_ != null) return;
        // The wheel needs the m_6688_ rider and the door any rider. The exterior branch runs only
        // when m_6144_ is false, and targetedCar returns null while riding. The event is cancelled
        // even while held is set, so repeat triggers during one press are swallowed without
        // resending.
        if (mc.f_91074_.m_20202_() instanceof CarEntity car && car.m_6688_() == mc.f_91074_
                && car.lookingAtWheel(mc.f_91074_)) {
            event.setCanceled(true);
            event.setSwingHand(false);
            if (!held) {
                held = true;
                CarControls.clickWheel(car);
            }
        } else if (mc.f_91074_.m_20202_() instanceof CarEntity car && car.lookingAtOwnDoor(mc.f_91074_)) {
            event.setCanceled(true);
            event.setSwingHand(false);
            if (!held) {
                held = true;
                CarControls.clickDoor(car);
            }
        } else if (!mc.f_91074_.m_6144_()) {
            CarEntity target = targetedCar();
            if (target != null) {
                event.setCanceled(true);
                event.setSwingHand(false);
                if (!held) {
                    held = true;
                    CarControls.clickExterior(target);
                }
            }
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (!mc.f_91066_.f_92095_.m_90857_()) held = false;

        // Exterior hint: action 4 or above shows the seat-only text, lower actions also mention
        // the door.
        if (mc.f_91074_ != null && mc.f_91080_ == null && mc.f_91074_.f_19797_ % 15 == 0) {
            CarEntity target = targetedCar();
            if (target != null) {
                var hit = target.exteriorTarget(mc.f_91074_);
                mc.f_91074_.m_5661_(Component.m_237113_(hit.action() >= 4
                        ? "Оң батырма — отыру" : "Оң батырма — есікті ашу / отыру"), true);
            }
        }

        if (mc.f_91074_ != null && mc.f_91074_.m_20202_() instanceof CarEntity car) {
            // On entering the driver's seat, face along the car once; afterwards the mouse owns the view.
            if (!car.m_20148_().equals(cockpit) && car.m_6688_() == mc.f_91074_) {
                mc.f_91074_.m_146922_(car.m_146908_());
                // The previous-tick fields get the same values, so this tick starts from the new
                // facing.
                mc.f_91074_.m_146926_(20);
                mc.f_91074_.f_19859_ = mc.f_91074_.m_146908_();
                mc.f_91074_.f_19860_ = 20;
                cockpit = car.m_20148_();
            }
        } else cockpit = null;

        // Wheel hint text follows engineRunning.
        if (mc.f_91074_ != null && mc.f_91080_ == null && mc.f_91074_.f_19797_ % 15 == 0
                && mc.f_91074_.m_20202_() instanceof CarEntity car
                && car.m_6688_() == mc.f_91074_ && car.lookingAtWheel(mc.f_91074_)) {
            mc.f_91074_.m_5661_(Component.m_237113_(car.engineRunning()
                    ? "Руль: оң батырма — қозғалтқышты сөндіру"
                    : "Руль: оң батырма — қозғалтқышты қосу"), true);
        }
    }
}
