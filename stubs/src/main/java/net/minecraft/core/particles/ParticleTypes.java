// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: the vanilla particles the mod uses.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
	public static final SimpleParticleType f_123758_ = register("note");
	public static final SimpleParticleType f_123762_ = register("smoke");
	public static final SimpleParticleType f_123796_ = register("cloud");
	public static final SimpleParticleType f_123797_ = register("crit");

	private static SimpleParticleType register(String id) { return Registry.m_122961_(BuiltInRegistries.f_257034_, id, new SimpleParticleType(false)); }
}
