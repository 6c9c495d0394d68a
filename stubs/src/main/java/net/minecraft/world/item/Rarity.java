// Stand-in for Minecraft's net.minecraft.world.item.Rarity: item name colouring tier.
package net.minecraft.world.item;

public enum Rarity {
	COMMON, UNCOMMON, RARE, EPIC
}
