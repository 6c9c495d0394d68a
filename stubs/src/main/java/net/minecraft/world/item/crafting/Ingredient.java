// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient: a set of accepted item stacks.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
	public static final Ingredient f_43901_ = new Ingredient(new ItemStack[0]);
	private final ItemStack[] items;

	protected Ingredient(ItemStack[] items) { this.items = items; }

	public ItemStack[] m_43908_() { return items; }

	@Override public boolean test(ItemStack stack) {
		if (stack == null) return false;
		if (m_43947_()) return stack.m_41619_();
		for (ItemStack s : items) if (s.m_150930_(stack.m_41720_())) return true;
		return false;
	}

	public boolean m_43947_() { return items.length == 0; }

	public static Ingredient m_43921_(ItemStack... stacks) { return stacks.length == 0 ? f_43901_ : new Ingredient(stacks); }

	/** Reads {"item": id} or an array of them; {"tag": ...} entries are not resolved by the stand-in (they match nothing). */
	public static Ingredient m_43917_(JsonElement json) {
		List<ItemStack> out = new ArrayList<>();
		if (json.isJsonArray()) {
			for (JsonElement e : (JsonArray) json) add(out, e.getAsJsonObject());
		} else add(out, json.getAsJsonObject());
		return m_43921_(out.toArray(ItemStack[]::new));
	}

	private static void add(List<ItemStack> out, JsonObject o) {
		// An entry without "item", such as a tag, is dropped. An ingredient made only of such
		// entries becomes f_43901_, which passes empty stacks and nothing else.
		if (!o.has("item")) return;
		Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(o.get("item").getAsString()));
		if (item != null) out.add(new ItemStack(item));
	}

	@Override public String toString() { return Arrays.toString(items); }
}
