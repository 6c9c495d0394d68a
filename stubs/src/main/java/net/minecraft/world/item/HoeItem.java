// Stand-in for Minecraft's net.minecraft.world.item.HoeItem: a damageable hoe (tilling not modelled).
package net.minecraft.world.item;

public class HoeItem extends Item {
	public HoeItem(Properties properties) { super(properties); }
}
