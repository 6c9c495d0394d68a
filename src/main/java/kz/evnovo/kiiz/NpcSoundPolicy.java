/*
 * Mutes a null sound, and any sound in the minecraft namespace whose path starts with
 * entity.villager. or entity.wandering_trader.
 */
package kz.evnovo.kiiz;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class NpcSoundPolicy {
    public static boolean muted(SoundEvent sound) {
        if (sound == null) return true;
        ResourceLocation id = sound.m_11660_();
        return id.m_135827_().equals("minecraft") && (id.m_135815_().startsWith("entity.villager.") || id.m_135815_().startsWith("entity.wandering_trader."));
    }

    private NpcSoundPolicy() {}
}
