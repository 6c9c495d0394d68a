// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: prints "[sound] id" on play, ticks tickable sounds.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import standin.Out;

public class SoundManager {
	// A sound stays active until it stops itself (tickable), is stopped, or, if plain and not looping, one tick passes.
	private final List<SoundInstance> active = new ArrayList<>();

	public void m_120367_(SoundInstance sound) {
		if (sound instanceof TickableSoundInstance t && t.m_7801_()) return;
		if (!sound.m_7767_()) return;
		Out.line("[sound] " + sound.m_7904_());
		if (!active.contains(sound)) active.add(sound);
	}

	public boolean m_120403_(SoundInstance sound) {
		return active.contains(sound);
	}

	public void m_120399_(SoundInstance sound) {
		active.remove(sound);
	}

	public void m_120389_(boolean paused) {
		if (paused) return;
		// The game keeps a plain sound until its audio finishes playing.
		for (SoundInstance s : new ArrayList<>(active)) {
			if (s instanceof TickableSoundInstance t) {
				if (!t.m_7801_()) t.m_7788_();
				if (t.m_7801_()) active.remove(s);
			} else if (!s.m_7775_()) active.remove(s);
		}
	}

	public List<SoundInstance> playing() {
		return active;
	}
}
