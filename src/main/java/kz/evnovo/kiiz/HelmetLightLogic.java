package kz.evnovo.kiiz;

/** Decides from sky and block light levels whether the helmet light is needed. */
public final class HelmetLightLogic {
    public static boolean choose(boolean worn, int sky, int measuredBlock, int naturalBlock) {
        // A worn helmet looks at sky and the block light without its own lamp, both under 10; an
        // unworn one lights only when the brighter of sky and measured block light is at most 6.
        return worn ? sky < 10 && naturalBlock < 10 : Math.max(sky, measuredBlock) <= 6;
    }

    private HelmetLightLogic() {}
}
