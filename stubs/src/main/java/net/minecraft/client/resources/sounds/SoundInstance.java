// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance: a sound to play.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
	ResourceLocation m_7904_();

	boolean m_7775_();

	default boolean m_7784_() {
		return false;
	}

	default boolean m_7767_() {
		return true;
	}
}
