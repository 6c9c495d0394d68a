// Stand-in for Minecraft's net.minecraft.world.entity.animal.Sheep: a woolly animal with a colour.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;

/**
 * Registers none of Minecraft's sheep goals, such as eating grass.
 */
public class Sheep extends Animal {
	private DyeColor color = DyeColor.WHITE;
	private boolean sheared;

	public Sheep(EntityType<? extends Sheep> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder m_29873_() {
		return Mob.m_21552_().m_22268_(Attributes.f_22276_, 8.0).m_22268_(Attributes.f_22279_, 0.23);
	}

	/**
	 * The lamb stays white in this stub, while Minecraft mixes the parents' colours.
	 */
	@Override public Sheep m_142606_(ServerLevel level, AgeableMob partner) { return EntityType.f_20520_.m_20615_(level); }

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128379_("Sheared", sheared);
		tag.m_128344_("Color", (byte) color.m_41060_());
	}
	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		sheared = tag.m_128471_("Sheared");
		color = DyeColor.m_41053_(tag.m_128445_("Color"));
	}
}
