package kz.evnovo.kiiz;

/** Fit conversation choices inside very small GUI scales without overlap. */
final class DialogueLayout {
    final int x, y, w, h, textY, textHeight, buttonY, buttonHeight, gap;

    DialogueLayout(int screenW, int screenH, int lines, int choices) {
        // Width is clamped to 80 to 360 with an 8px margin each side.
        w = Math.min(360, Math.max(80, screenW - 16));
        int maxHeight = Math.max(48, screenH - 16);
        gap = 4;
        buttonHeight = 20;
        // For example 3 choices give 3*20 + 2*4 = 68px of buttons.
        int buttons = choices == 0 ? 0 : choices * buttonHeight + (choices - 1) * gap;
        // Header, spacing and margins take 56px.
        textHeight = Math.min(Math.max(12, lines * 12), Math.max(12, maxHeight - 56 - buttons));
        h = 56 + textHeight + buttons;
        x = (screenW - w) / 2;
        y = (screenH - h) / 2;
        textY = y + 32;
        // 12px spacing between the last text line and the first button.
        buttonY = textY + textHeight + 12;
    }
}
