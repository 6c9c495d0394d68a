// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet: an immutable set of feature flags.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagSet {
	private final Set<FeatureFlag> flags;

	FeatureFlagSet(Set<FeatureFlag> flags) { this.flags = Set.copyOf(flags); }

	public static FeatureFlagSet m_246737_(FeatureFlag flag) { return new FeatureFlagSet(Set.of(flag)); }

	public boolean m_247715_(FeatureFlagSet other) { return flags.containsAll(other.flags); }

	@Override public String toString() { return flags.toString(); }
}
