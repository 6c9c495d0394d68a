// Stand-in for Minecraft's net.minecraft.tags.BlockTags: block tags the mod uses, with vanilla members by id.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
	/**
	 * Members are fixed here; vanilla binds tag members from loaded data packs.
	 */
	public static final TagKey<Block> f_144274_ = m_203846_("dirt").add("dirt", "grass_block", "podzol", "coarse_dirt", "mycelium", "rooted_dirt", "moss_block", "mud", "muddy_mangrove_roots");
	public static final TagKey<Block> f_13029_ = m_203846_("sand").add("sand", "red_sand", "suspicious_sand");
	public static final TagKey<Block> f_13061_ = m_203846_("base_stone_overworld").add("stone", "granite", "diorite", "andesite", "tuff", "deepslate");
	public static final TagKey<Block> f_198156_ = m_203846_("terracotta").add("terracotta", "white_terracotta", "orange_terracotta", "yellow_terracotta", "red_terracotta", "brown_terracotta", "light_gray_terracotta");
	public static final TagKey<Block> f_13041_ = m_203846_("flowers").add("dandelion", "poppy", "blue_orchid", "allium", "azure_bluet", "red_tulip", "orange_tulip", "white_tulip", "pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley", "sunflower", "lilac", "rose_bush", "peony");

	private BlockTags() {}

	public static TagKey<Block> m_203846_(String name) { return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", name)); }
}
