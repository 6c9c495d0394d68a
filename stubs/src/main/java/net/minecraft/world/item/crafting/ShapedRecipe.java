// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapedRecipe: a w x h pattern, matched anywhere and mirrored.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
	final int width, height;
	final NonNullList<Ingredient> recipeItems;
	final ItemStack result;
	private final ResourceLocation id;
	final String group;
	final CraftingBookCategory category;

	public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height, NonNullList<Ingredient> items, ItemStack result) {
		this.id = id;
		this.group = group;
		this.category = category;
		this.width = width;
		this.height = height;
		this.recipeItems = items;
		this.result = result;
	}

	@Override public ResourceLocation m_6423_() { return id; }

	@Override public String m_6076_() { return group; }

	@Override public CraftingBookCategory m_245232_() { return category; }

	@Override public ItemStack m_8043_(RegistryAccess access) { return result; }

	@Override public NonNullList<Ingredient> m_7527_() { return recipeItems; }

	@Override public boolean m_8004_(int w, int h) { return w >= width && h >= height; }

	@Override public boolean m_5818_(CraftingContainer c, Level level) {
		for (int x = 0; x <= c.m_39347_() - width; x++)
			for (int y = 0; y <= c.m_39346_() - height; y++)
				if (matches(c, x, y, true) || matches(c, x, y, false)) return true;
		return false;
	}

	private boolean matches(CraftingContainer c, int ox, int oy, boolean mirror) {
		for (int x = 0; x < c.m_39347_(); x++)
			for (int y = 0; y < c.m_39346_(); y++) {
				int rx = x - ox, ry = y - oy;
				Ingredient ing = Ingredient.f_43901_;
				if (rx >= 0 && ry >= 0 && rx < width && ry < height)
					ing = recipeItems.get(mirror ? width - rx - 1 + ry * width : rx + ry * width);
				if (!ing.test(c.m_8020_(x + y * c.m_39347_()))) return false;
			}
		return true;
	}

	@Override public ItemStack m_5874_(CraftingContainer c, RegistryAccess access) { return result.m_41777_(); }

	public int m_44220_() { return width; }

	public int m_44221_() { return height; }
}
