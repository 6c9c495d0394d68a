/*
 * Handles voice lines and owner commands for one girl, keeping the playing clip and its remaining
 * ticks on the girl entity. speak() filters and queues requests, start() plays a clip, and tick()
 * counts it down while turning her head toward the speaker. A queued meal line plays after the
 * current clip ends. Commands are ignored while she speaks. Saving writes nothing, and loading
 * resets her stage, resting flag and voice.
 */
package kz.evnovo.kiiz;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

final class GirlQuestLogic {
    final PreviewGirlEntity girl;
    UUID speaker;
    /**
     * Set when clip 7 is asked for during another clip. Only one queued meal line is kept.
     */
    boolean mealQueued;

    GirlQuestLogic(PreviewGirlEntity girl) {
        this.girl = girl;
    }

    boolean busy() {
        return girl.voiceTicks() > 0;
    }

    void speak(Player player, int clip) {
        // Only clips 5 to 7 may be requested here; other clips are reached only by calling start()
        // directly.
        if (clip < 5 || clip > 7) {
            return;
        }
        if (busy()) {
            if (clip == 7) {
                mealQueued = true;
            }
            return;
        }
        start(player, clip);
    }

    void start(Player player, int clip) {
        // With no player, speaker is null, so tick() turns no head and no chat line is sent.
        speaker = player == null ? null : player.m_20148_();
        // TICKS, VOICES and TEXT are all indexed by clip, so the three must line up. The sound
        // plays 1.3 above the girl's position at volume 0.85.
        girl.voice(clip, GirlQuestRegistry.TICKS[clip]);
        girl.m_9236_().m_6263_(null, girl.m_20185_(), girl.m_20186_() + 1.3, girl.m_20189_(),
                GirlQuestRegistry.VOICES.get(clip).get(), SoundSource.NEUTRAL, 0.85F, 1.0F);
        if (player != null) {
            player.m_5661_(Component.m_237113_(GirlQuestRegistry.TEXT[clip]), false);
        }
    }

    void tick() {
        if (!busy()) {
            return;
        }
        // The count drops by one each tick, so clip 7 keeps her busy for 50 ticks.
        girl.voice(girl.voiceClip(), girl.voiceTicks() - 1);
        Player listener = speaker == null ? null : girl.m_9236_().m_46003_(speaker);
        if (listener != null) {
            girl.m_21563_().m_24960_(listener, 35.0F, 30.0F);
        }
        // When the count reaches zero the clip is cleared to -1 before the queued meal line starts
        // for ownerPlayer(), which may be null.
        if (girl.voiceTicks() == 0) {
            girl.voice(-1, 0);
            if (mealQueued) {
                mealQueued = false;
                start(girl.ownerPlayer(), 7);
            }
        }
    }

    void action(Player player, int id) {
        // While a clip plays, every action is dropped, including the ones that play no voice.
        if (busy() || !girl.ownedBy(player)) {
            return;
        }
        switch (id) {
            case 0 -> {
                girl.commandFollow(false);
                speak(player, 6);
            }
            case 1 -> {
                girl.commandFollow(true);
                speak(player, 5);
            }
            case 2 -> girl.requestMeal(player);
            case 3 -> girl.collectMeal();
            case 4 -> girl.farming().order(player);
            case 5 -> girl.farming().giveProduce(player);
            // Unknown ids do nothing.
            default -> {
            }
        }
    }

    /**
     * Nothing is written, so every load starts from the reset state below.
     */
    void save(CompoundTag tag) {
    }

    void load(CompoundTag tag) {
        girl.setQuestStage(0);
        girl.resting(false);
        girl.voice(-1, 0);
        mealQueued = false;
    }
}
