// Stand-in for Minecraft's net.minecraft.client.resources.sounds.AbstractSoundInstance: location, volume, pitch, position.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
	protected final ResourceLocation f_119571_;
	protected final SoundSource f_119572_;
	protected final RandomSource f_235069_;
	protected float f_119573_ = 1; // volume
	protected float f_119574_ = 1; // pitch
	protected double f_119575_; // x
	protected double f_119576_; // y
	protected double f_119577_; // z
	protected boolean f_119578_; // looping
	protected int f_119579_; // delay

	protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
		this(sound.m_11660_(), source, random);
	}

	protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
		f_119571_ = location;
		f_119572_ = source;
		f_235069_ = random;
	}

	public ResourceLocation m_7904_() {
		return f_119571_;
	}

	public boolean m_7775_() {
		return f_119578_;
	}

	public String toString() {
		return "SoundInstance[" + f_119571_ + "]";
	}
}
