// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager: crafting recipes read from data/<ns>/recipes JSON.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager {
	private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

	public RecipeManager() {}

	/** Host entry: loads data/<ns>/recipes/**.json from the class path, then from each datapack folder (later wins). */
	public void load(List<Path> datapacks) {
		recipes.clear();
		// the class loader's roots holding data/ (java.class.path misses them under mvn exec:java)
		try {
			for (java.net.URL u : java.util.Collections.list(RecipeManager.class.getClassLoader().getResources("data"))) {
				if (u.getProtocol().equals("file")) loadDir(Paths.get(u.toURI()).getParent());
				else if (u.getProtocol().equals("jar")) loadJar(Paths.get(new java.net.URI(u.getPath().substring(0, u.getPath().indexOf('!')))));
			}
		} catch (IOException | java.net.URISyntaxException e) {
			throw new RuntimeException(e);
		}
		for (Path dir : datapacks) loadDir(dir);
	}

	private void loadDir(Path root) {
		Path data = root.resolve("data");
		if (!Files.isDirectory(data)) return;
		try (Stream<Path> files = Files.walk(data)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path rel = data.relativize(f);
				if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("recipes") || !f.toString().endsWith(".json")) continue;
				String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
				try (InputStream in = Files.newInputStream(f)) { parse(new ResourceLocation(rel.getName(0).toString(), path.substring(0, path.length() - 5)), in); }
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private void loadJar(Path jar) {
		try (ZipFile zip = new ZipFile(jar.toFile())) {
			for (ZipEntry e : java.util.Collections.list(zip.entries())) {
				String[] parts = e.getName().split("/", 4);
				if (parts.length == 4 && parts[0].equals("data") && parts[2].equals("recipes") && parts[3].endsWith(".json"))
					try (InputStream in = zip.getInputStream(e)) { parse(new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5)), in); }
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Vanilla logs and skips a recipe file that fails to parse. Here any malformed JSON or unknown
	 * result item throws and ends the whole load.
	 */
	private void parse(ResourceLocation id, InputStream in) {
		JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		Recipe<?> r = fromJson(id, o);
		if (r != null) recipes.put(id, r);
	}

	/** Plain shaped/shapeless crafting JSON; other recipe types are skipped (null). */
	public static Recipe<?> fromJson(ResourceLocation id, JsonObject o) {
		String type = o.has("type") ? o.get("type").getAsString() : "";
		String group = o.has("group") ? o.get("group").getAsString() : "";
		CraftingBookCategory cat = CraftingBookCategory.of(o.has("category") ? o.get("category").getAsString() : "misc");
		if (!o.has("result")) return null;
		ItemStack result = stack(o.get("result"));
		if (type.equals("minecraft:crafting_shaped")) {
			JsonArray pattern = o.getAsJsonArray("pattern");
			JsonObject key = o.getAsJsonObject("key");
			// Rows of differing length are padded here with empty cells. Blank outer rows and
			// columns are kept, so such a recipe needs a larger grid; vanilla rejects uneven rows
			// and trims blank edges.
			int h = pattern.size(), w = 0;
			for (JsonElement row : pattern) w = Math.max(w, row.getAsString().length());
			NonNullList<Ingredient> items = NonNullList.m_122780_(w * h, Ingredient.f_43901_);
			for (int y = 0; y < h; y++) {
				String row = pattern.get(y).getAsString();
				for (int x = 0; x < row.length(); x++) {
					String k = String.valueOf(row.charAt(x));
					if (!k.equals(" ")) items.set(x + y * w, Ingredient.m_43917_(key.get(k)));
				}
			}
			return new ShapedRecipe(id, group, cat, w, h, items, result);
		}
		if (type.equals("minecraft:crafting_shapeless")) {
			NonNullList<Ingredient> items = NonNullList.m_122779_();
			// Every ingredient is kept, including empty ones, and no count limit applies, unlike
			// vanilla. A tag-only ingredient is empty, and no non-empty stack passes it, so such a
			// recipe never matches.
			for (JsonElement e : o.getAsJsonArray("ingredients")) items.add(Ingredient.m_43917_(e));
			return new ShapelessRecipe(id, group, cat, result, items);
		}
		return null;
	}

	private static ItemStack stack(JsonElement e) {
		if (e.isJsonPrimitive()) return new ItemStack(item(e.getAsString()));
		JsonObject o = e.getAsJsonObject();
		return new ItemStack(item(o.get("item").getAsString()), o.has("count") ? o.get("count").getAsInt() : 1);
	}

	private static Item item(String id) {
		Item i = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
		if (i == null) throw new IllegalArgumentException("Unknown item '" + id + "'");
		return i;
	}

	@SuppressWarnings("unchecked")
	public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
		for (Recipe<?> r : recipes.values())
			if (r.m_6671_() == type && ((T) r).m_5818_(container, level)) return Optional.of((T) r);
		return Optional.empty();
	}

	@SuppressWarnings("unchecked")
	public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
		List<T> out = new ArrayList<>();
		for (Recipe<?> r : recipes.values()) if (r.m_6671_() == type) out.add((T) r);
		return out;
	}

	public <C extends Container, T extends Recipe<C>> NonNullList<ItemStack> m_44069_(RecipeType<T> type, C container, Level level) {
		Optional<T> r = m_44015_(type, container, level);
		if (r.isPresent()) return r.get().m_7457_(container);
		NonNullList<ItemStack> out = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
		for (int i = 0; i < out.size(); i++) out.set(i, container.m_8020_(i));
		return out;
	}
}
