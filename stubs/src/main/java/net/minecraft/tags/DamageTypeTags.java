// Stand-in for Minecraft's net.minecraft.tags.DamageTypeTags: damage type tags the mod uses.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
	/**
	 * Fixed members here; vanilla loads them from data packs.
	 */
	public static final TagKey<DamageType> f_268745_ = m_269296_("bypasses_invulnerability").add("out_of_world", "generic_kill");

	private DamageTypeTags() {}

	private static TagKey<DamageType> m_269296_(String name) { return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", name)); }
}
