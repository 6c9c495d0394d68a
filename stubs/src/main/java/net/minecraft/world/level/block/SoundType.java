// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType: a block's break/step/place sounds.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
	public static final SoundType f_56736_ = new SoundType("wood");
	public static final SoundType f_56739_ = new SoundType("gravel");
	public static final SoundType f_56740_ = new SoundType("grass");
	public static final SoundType f_56742_ = new SoundType("stone");
	public static final SoundType f_56743_ = new SoundType("metal");
	public static final SoundType f_56745_ = new SoundType("wool");
	public static final SoundType f_56747_ = new SoundType("snow");

	private final SoundEvent breakSound, stepSound, placeSound, hitSound, fallSound;

	/**
	 * Minecraft takes volume, pitch and five events; here events come from a name, without volume
	 * or pitch.
	 */
	public SoundType(String name) {
		breakSound = event(name, "break"); stepSound = event(name, "step"); placeSound = event(name, "place");
		hitSound = event(name, "hit"); fallSound = event(name, "fall");
	}

	private static SoundEvent event(String name, String kind) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + "." + kind)); }
}
