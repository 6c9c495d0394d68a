// Stand-in for Minecraft's net.minecraft.core.registries.Registries: keys of the registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.material.Fluid;

public final class Registries {
	/**
	 * Each key is exposed under both its SRG field name and its Mojang-mapped name, such as
	 * f_256747_ and BLOCK for the same object; the game's class has only one name per field.
	 */
	public static final ResourceKey<Registry<Block>> f_256747_ = key("block"), BLOCK = f_256747_;
	public static final ResourceKey<Registry<Item>> f_256913_ = key("item"), ITEM = f_256913_;
	public static final ResourceKey<Registry<BlockEntityType<?>>> f_256922_ = key("block_entity_type"), BLOCK_ENTITY_TYPE = f_256922_;
	public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = key("entity_type"), ENTITY_TYPE = f_256939_;
	public static final ResourceKey<Registry<SoundEvent>> f_256840_ = key("sound_event"), SOUND_EVENT = f_256840_;
	public static final ResourceKey<Registry<MenuType<?>>> f_256798_ = key("menu"), MENU = f_256798_;
	public static final ResourceKey<Registry<MobEffect>> f_256929_ = key("mob_effect"), MOB_EFFECT = f_256929_;
	public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = key("creative_mode_tab"), CREATIVE_MODE_TAB = f_279569_;
	public static final ResourceKey<Registry<StructureType<?>>> f_256938_ = key("worldgen/structure_type"), STRUCTURE_TYPE = f_256938_;
	public static final ResourceKey<Registry<StructurePieceType>> f_256786_ = key("worldgen/structure_piece"), STRUCTURE_PIECE = f_256786_;
	public static final ResourceKey<Registry<Structure>> f_256944_ = key("worldgen/structure"), STRUCTURE = f_256944_;
	public static final ResourceKey<Registry<Fluid>> f_256808_ = key("fluid"), FLUID = f_256808_;
	public static final ResourceKey<Registry<ParticleType<?>>> f_256890_ = key("particle_type"), PARTICLE_TYPE = f_256890_;
	public static final ResourceKey<Registry<RecipeType<?>>> f_256954_ = key("recipe_type"), RECIPE_TYPE = f_256954_;
	public static final ResourceKey<Registry<Attribute>> f_256728_ = key("attribute"), ATTRIBUTE = f_256728_;
	public static final ResourceKey<Registry<Level>> f_256858_ = key("dimension"), DIMENSION = f_256858_;
	public static final ResourceKey<Registry<net.minecraft.world.damagesource.DamageType>> f_268580_ = key("damage_type"), DAMAGE_TYPE = f_268580_;

	private Registries() {}

	private static <T> ResourceKey<Registry<T>> key(String name) { return ResourceKey.m_135788_(new ResourceLocation("minecraft", name)); }
}
