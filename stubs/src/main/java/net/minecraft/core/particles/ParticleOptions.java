// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions: a particle to spawn.
package net.minecraft.core.particles;

/**
 * Only the type getter is declared; the game's interface also requires network and string
 * serialisation.
 */
public interface ParticleOptions {
	ParticleType<?> m_6012_();
}
