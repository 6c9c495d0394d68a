/*
 * Keeps one looping engine sound for each car whose engine runs on the client. At the end of each
 * client tick it first stops and drops entries whose car left the current level, fails m_6084_ or
 * switched its engine off. It then scans the level and starts an Engine for any running car
 * lacking one or whose sound m_120403_ no longer reports. Each Engine follows its car and eases
 * two sound values toward targets set by speed and age.
 */
package kz.evnovo.kiiz;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only engine loop sounds for cars with a running engine. */
@Mod.EventBusSubscriber(modid = "kiizui", value = Dist.CLIENT)
public final class CarAudio {
    /**
     * Keyed by reference, so each car instance has at most one entry.
     */
    private static final Map<CarEntity, Engine> SOUNDS = new IdentityHashMap<>();

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91104_()) return;

        SOUNDS.entrySet().removeIf(e -> {
            // With no level loaded this condition fails for every entry, so all sounds are stopped
            // and cleared.
            if (mc.f_91073_ != null && e.getKey().m_9236_() == mc.f_91073_ && e.getKey().m_6084_()
                    && e.getKey().engineRunning()) return false;
            mc.m_91106_().m_120399_(e.getValue());
            return true;
        });

        if (mc.f_91073_ == null) return;
        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (!(entity instanceof CarEntity car) || !car.engineRunning() || !car.m_6084_()) continue;
            Engine existing = SOUNDS.get(car);
            if (existing == null || !mc.m_91106_().m_120403_(existing)) {
                existing = new Engine(car);
                SOUNDS.put(car, existing);
                mc.m_91106_().m_120367_(existing);
            }
        }
    }

    private static final class Engine extends AbstractTickableSoundInstance {
        private final CarEntity car;
        private int age;

        Engine(CarEntity car) {
            super(KiizUi.CAR_ENGINE.get(), SoundSource.BLOCKS, RandomSource.m_216327_());
            this.car = car;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = .38F;
            this.f_119574_ = .96F;
            update();
        }

        private void update() {
            f_119575_ = car.m_20185_();
            f_119576_ = car.m_20186_() + .6;
            f_119577_ = car.m_20189_();
            float speed = (float) car.m_20184_().m_165924_();
            // Load is speed over .34 capped at 1: a speed of .17 gives .5, and anything from .34
            // up gives 1.
            float load = Math.min(1F, speed / .34F);
            // Moves 6% of the gap per call toward .96 + load × .16, so load .5 targets 1.04.
            f_119574_ += (.96F + load * .16F - f_119574_) * .06F;
            // Startup rises from .65 at age 0 to 1 at age 24, so f_119573_ aims at about .36 at
            // rest on start and .7 at full load later.
            float startup = .65F + .35F * Math.min(1, age / 24F);
            f_119573_ += (startup * (.55F + load * .15F) - f_119573_) * .1F;
        }

        @Override
        public boolean m_7784_() {
            return true;
        }

        @Override
        public void m_7788_() {
            // The sound ends itself here as well as being removed by the tick handler.
            if (!car.m_6084_() || !car.engineRunning()) {
                m_119609_();
                return;
            }
            age++;
            update();
        }
    }
}
