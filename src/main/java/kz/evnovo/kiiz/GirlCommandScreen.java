/*
 * A client dialogue screen that shows the companion's current line. When she is silent and the
 * cooldown has run out, it also shows six commands, each sent to the server by entity id before
 * the screen closes. Every tick it closes if she is gone, dead or more than 10 blocks from the
 * player. It rebuilds when her stage, clip or talking state changes, or when the cooldown ends.
 */
package kz.evnovo.kiiz;

import java.util.ArrayList;
import java.util.List;

/** Command menu for the companion girl. */
public final class GirlCommandScreen extends NpcDialogueScreen {
    private final int entityId;
    /**
     * The cached values record what is shown now. Cooldown starts at 4 ticks so the buttons appear
     * shortly after the screen opens.
     */
    private int stage = -1, clip = -1, cooldown = 4;
    private boolean talking;

    public GirlCommandScreen(int id) {
        super(npcTitle(id));
        entityId = id;
    }

    private PreviewGirlEntity girl() {
        return f_96541_ != null && f_96541_.f_91073_ != null
                && f_96541_.f_91073_.m_6815_(entityId) instanceof PreviewGirlEntity girl
                ? girl : null;
    }

    @Override protected void m_7856_() { refresh(); }

    private NpcDialogueScreen.Choice choice(String label, int action) {
        return new NpcDialogueScreen.Choice(label, () -> {
            GirlControls.order(entityId, action); cooldown = 12; m_7379_();
        });
    }

    void refresh() {
        PreviewGirlEntity girl = girl();
        if (girl == null) { m_169413_(); return; }
        stage = girl.questStage();
        clip = girl.voiceClip(); talking = girl.voiceTicks() > 0;
        // Only clips 5 to 7 show their own text; any other clip shows the default question.
        String line = clip >= 5 && clip < 8 ? GirlQuestRegistry.TEXT[clip] : "Не істейміз?";
        List<NpcDialogueScreen.Choice> choices = new ArrayList<>();
        if (!talking && cooldown == 0) {
            choices.add(choice("Артымнан ер", 1));
            choices.add(choice("Осында қал", 0));
            choices.add(choice("Тамақ ішейік", 2));
            choices.add(choice("Дастархан жинай ғой", 3));
            choices.add(choice("Егін еге қойшы", 4));
            choices.add(choice("Жиналған өнімді ал", 5));
        }
        content(line + (talking ? "\n\nСөйлеп жатыр…" : ""), choices);
    }

    @Override public void m_86600_() {
        super.m_86600_();
        PreviewGirlEntity girl = girl();
        if (girl == null || f_96541_.f_91074_ == null || !girl.m_6084_()
                || girl.m_20280_(f_96541_.f_91074_) > 100D) { m_7379_(); return; }
        // Read before the decrement, so the tick on which cooldown reaches 0 triggers one refresh
        // that adds the buttons.
        boolean justReady = cooldown == 1;
        if (cooldown > 0) cooldown--;
        if (stage != girl.questStage() || clip != girl.voiceClip()
                || talking != girl.voiceTicks() > 0 || justReady) refresh();
    }
}
