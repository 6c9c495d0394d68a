// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions: a particle to spawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
	ParticleType<?> m_6012_();

	default String m_5942_() { return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.f_257034_.m_7981_(m_6012_())); }
}
