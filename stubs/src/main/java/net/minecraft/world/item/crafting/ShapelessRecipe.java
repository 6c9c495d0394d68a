// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapelessRecipe: a bag of ingredients in any cells.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
	private final ResourceLocation id;
	final String group;
	final CraftingBookCategory category;
	final ItemStack result;
	final NonNullList<Ingredient> ingredients;

	public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
		this.id = id;
		this.group = group;
		this.category = category;
		this.result = result;
		this.ingredients = ingredients;
	}

	@Override public ResourceLocation m_6423_() { return id; }

	@Override public String m_6076_() { return group; }

	@Override public CraftingBookCategory m_245232_() { return category; }

	@Override public ItemStack m_8043_(RegistryAccess access) { return result; }

	@Override public NonNullList<Ingredient> m_7527_() { return ingredients; }

	@Override public boolean m_5818_(CraftingContainer c, Level level) {
		List<ItemStack> stacks = new ArrayList<>();
		for (int i = 0; i < c.m_6643_(); i++) if (!c.m_8020_(i).m_41619_()) stacks.add(c.m_8020_(i));
		return stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[stacks.size()]);
	}

	private boolean assign(List<ItemStack> stacks, int ing, boolean[] used) {
		if (ing == ingredients.size()) return true;
		for (int i = 0; i < stacks.size(); i++) {
			if (used[i] || !ingredients.get(ing).test(stacks.get(i))) continue;
			used[i] = true;
			if (assign(stacks, ing + 1, used)) return true;
			used[i] = false;
		}
		return false;
	}

	@Override public ItemStack m_5874_(CraftingContainer c, RegistryAccess access) { return result.m_41777_(); }

	@Override public boolean m_8004_(int w, int h) { return w * h >= ingredients.size(); }
}
