// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlag: a named feature toggle.
package net.minecraft.world.flag;

public class FeatureFlag {
	final String name;

	FeatureFlag(String name) { this.name = name; }

	@Override public String toString() { return name; }
}
