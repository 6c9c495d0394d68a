// Stand-in for Minecraft's net.minecraft.world.item.crafting.CraftingBookCategory: recipe book grouping.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
	BUILDING, REDSTONE, EQUIPMENT, MISC;

	static CraftingBookCategory of(String name) {
		for (CraftingBookCategory c : values()) if (c.name().equalsIgnoreCase(name)) return c;
		return MISC;
	}
}
