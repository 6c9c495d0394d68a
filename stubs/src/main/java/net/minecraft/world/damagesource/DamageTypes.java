// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes: keys of the vanilla damage types.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
	ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("damage_type"));
	ResourceKey<DamageType> f_268433_ = key("generic");
	ResourceKey<DamageType> f_268671_ = key("fall");
	ResourceKey<DamageType> f_268724_ = key("out_of_world");
	ResourceKey<DamageType> f_286979_ = key("generic_kill");
	ResourceKey<DamageType> f_268566_ = key("mob_attack");
	ResourceKey<DamageType> f_268464_ = key("player_attack");
	ResourceKey<DamageType> f_268739_ = key("arrow");
	ResourceKey<DamageType> f_268515_ = key("magic");

	static ResourceKey<DamageType> key(String id) {
		return ResourceKey.m_135785_(REGISTRY, new ResourceLocation(id));
	}
}
