// Stand-in for Minecraft's net.minecraft.world.flag.FeatureElement: something that needs feature flags.
package net.minecraft.world.flag;

public interface FeatureElement {
	FeatureFlagSet m_245183_();

	default boolean m_245993_(FeatureFlagSet enabled) { return enabled.m_247715_(m_245183_()); }
}
