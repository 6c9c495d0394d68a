// Stand-in for Minecraft's net.minecraft.client.resources.sounds.TickableSoundInstance: a sound ticked while it plays.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
	boolean m_7801_();

	void m_7788_();
}
