// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent: a sound id with its range.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
	private final ResourceLocation location;
	private final float range;
	private final boolean fixedRange;

	private SoundEvent(ResourceLocation location, float range, boolean fixedRange) { this.location = location; this.range = range; this.fixedRange = fixedRange; }

	public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location, 16f, false); }

	public ResourceLocation m_11660_() { return location; }
	@Override public String toString() { return location.toString(); }
}
