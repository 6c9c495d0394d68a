// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: the game's registries (filled in order by content classes).
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
	// root: registry id -> registry (what RegistryAccess and Forge's registries look up)
	public static final Registry<Registry<?>> f_257047_ = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("minecraft", "root"))), REGISTRY = f_257047_;
	/**
	 * All four of these registries (block, fluid, item, entity type) are plain MappedRegistry
	 * here, while the game makes them defaulted registries with a fallback entry (air, empty, air,
	 * pig). Each registry is also reachable under a second, Mojang-mapped name, whereas the game's
	 * class has one name per field.
	 */
	public static final Registry<Block> f_256975_ = make(Registries.f_256747_), BLOCK = f_256975_;
	public static final Registry<Fluid> f_257020_ = make(Registries.f_256808_), FLUID = f_257020_;
	public static final Registry<Item> f_257033_ = make(Registries.f_256913_), ITEM = f_257033_;
	public static final Registry<BlockEntityType<?>> f_257049_ = make(Registries.f_256922_), BLOCK_ENTITY_TYPE = f_257049_;
	public static final Registry<EntityType<?>> f_256780_ = make(Registries.f_256939_), ENTITY_TYPE = f_256780_;
	public static final Registry<SoundEvent> f_256894_ = make(Registries.f_256840_), SOUND_EVENT = f_256894_;
	public static final Registry<MenuType<?>> f_256818_ = make(Registries.f_256798_), MENU = f_256818_;
	public static final Registry<MobEffect> f_256974_ = make(Registries.f_256929_), MOB_EFFECT = f_256974_;
	public static final Registry<CreativeModeTab> f_279662_ = make(Registries.f_279569_), CREATIVE_MODE_TAB = f_279662_;
	public static final Registry<StructureType<?>> f_256763_ = make(Registries.f_256938_), STRUCTURE_TYPE = f_256763_;
	public static final Registry<StructurePieceType> f_257014_ = make(Registries.f_256786_), STRUCTURE_PIECE = f_257014_;
	public static final Registry<ParticleType<?>> f_257034_ = make(Registries.f_256890_), PARTICLE_TYPE = f_257034_;
	public static final Registry<RecipeType<?>> f_256990_ = make(Registries.f_256954_), RECIPE_TYPE = f_256990_;
	public static final Registry<Attribute> f_256951_ = make(Registries.f_256728_), ATTRIBUTE = f_256951_;
	// stand-in: structures are data-pack content in the game; kept here so RegistryAccess.BUILTIN finds them
	public static final Registry<Structure> STRUCTURE = make(Registries.f_256944_);

	private BuiltInRegistries() {}

	private static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key) {
		MappedRegistry<T> r = new MappedRegistry<>(key);
		Registry.m_122965_(f_257047_, key.m_135782_(), r);
		return r;
	}
}
