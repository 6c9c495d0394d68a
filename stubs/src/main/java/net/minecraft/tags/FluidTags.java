// Stand-in for Minecraft's net.minecraft.tags.FluidTags: fluid tags the mod uses.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
	/**
	 * Hard-coded members; vanilla binds tags from loaded data.
	 */
	public static final TagKey<Fluid> f_13131_ = m_206955_("water").add("water", "flowing_water");

	private FluidTags() {}

	private static TagKey<Fluid> m_206955_(String name) { return TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("minecraft", name)); }
}
