/*
 * Loads per-voice amplitude envelopes once, from a JSON resource, and samples them while a voice
 * clip plays. It returns 0 when nothing plays or when the time falls outside the envelope.
 */
package kz.evnovo.kiiz;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.util.Mth;

// Per-clip voice amplitude envelopes, one sample per tick.
final class GirlVoiceEnvelope {
    /**
     * Filled when the class initialises; holds one array per voice for 8 voices.
     */
    static final float[][] LEVELS = load();

    static float[][] load() {
        float[][] levels = new float[8][];
        try (var stream = GirlVoiceEnvelope.class.getResourceAsStream("/assets/kiizui/girl_quest_voices.json")) {
            var array = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonArray();
            for (int voice = 0; voice < 8; voice++) {
                var window = array.get(voice).getAsJsonObject().getAsJsonArray("envelope");
                levels[voice] = new float[window.size()];
                for (int i = 0; i < window.size(); i++) levels[voice][i] = window.get(i).getAsFloat();
            }
        } catch (Exception ignored) {
            for (int voice = 0; voice < 8; voice++) levels[voice] = new float[] {0F};
        }
        return levels;
    }

    static float amplitude(PreviewGirlEntity girl, float partialTick) {
        int voice = girl.voiceClip();
        if (voice < 0 || voice >= 8 || girl.voiceTicks() <= 0) return 0F;
        // voiceTicks counts down from the clip length, so the difference is the elapsed playback in ticks.
        float t = GirlQuestRegistry.TICKS[voice] - girl.voiceTicks() + partialTick;
        float[] envelope = LEVELS[voice];
        // With a clip length of 40, 30 ticks left and a partial tick of 0.5, t is 10.5, so samples
        // 10 and 11 are mixed at 0.5. At the end, the last sample is reused.
        int index = (int) t;
        if (index < 0 || index >= envelope.length) return 0F;
        return Mth.m_14179_(t - index, envelope[index], envelope[Math.min(index + 1, envelope.length - 1)]);
    }
}
