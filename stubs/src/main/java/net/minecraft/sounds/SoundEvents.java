// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the vanilla sounds the mod uses (ids partly guessed).
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
	public static final SoundEvent f_271165_ = register("intentionally_empty");
	public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");
	public static final SoundEvent f_11770_ = register("item.bottle.fill");
	public static final SoundEvent f_11774_ = register("block.bubble_column.upwards_ambient");
	public static final SoundEvent f_11775_ = register("block.bubble_column.upwards_inside");
	public static final SoundEvent f_11778_ = register("item.bucket.empty");
	public static final SoundEvent f_11781_ = register("item.bucket.fill");
	public static final SoundEvent f_11745_ = register("block.chest.close");
	public static final SoundEvent f_11746_ = register("block.chest.locked");
	public static final SoundEvent f_11747_ = register("block.chest.open");
	public static final SoundEvent f_11760_ = register("entity.cod.flop");
	public static final SoundEvent f_11942_ = register("item.flintandsteel.use");
	public static final SoundEvent f_11955_ = register("item.hoe.till");
	public static final SoundEvent f_12088_ = register("block.lever.click");
	public static final SoundEvent f_12540_ = register("block.water.ambient");
	public static final SoundEvent f_12635_ = register("block.wood.place");
	public static final SoundEvent f_12639_ = register("block.wool.break");
	public static final SoundEvent f_12642_ = register("block.wool.place");

	private static SoundEvent register(String id) {
		ResourceLocation loc = new ResourceLocation("minecraft", id);
		return Registry.m_122965_(BuiltInRegistries.f_256894_, loc, SoundEvent.m_262824_(loc));
	}
}
