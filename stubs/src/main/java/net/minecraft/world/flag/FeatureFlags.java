// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlags: the vanilla flag constants.
package net.minecraft.world.flag;

public class FeatureFlags {
	public static final FeatureFlag f_244571_ = new FeatureFlag("minecraft:vanilla");
	public static final FeatureFlagSet f_244377_ = FeatureFlagSet.m_246737_(f_244571_);
	public static final FeatureFlagSet f_244332_ = f_244377_;
}
