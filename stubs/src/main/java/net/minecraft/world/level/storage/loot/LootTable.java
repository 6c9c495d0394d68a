// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable: data/<ns>/loot_tables/<path>.json, simple item entries.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootTable {
	public static final LootTable f_79105_ = new LootTable(null);
	// Data pack folders given to the host with --datapack (each holds data/<ns>/...).
	public static final List<Path> standinDataDirs = new ArrayList<>();
	private static final Map<ResourceLocation, LootTable> CACHE = new HashMap<>();
	/**
	 * Fixed seed for all tables, so rolls repeat each run; the game uses the level's random.
	 */
	private static final Random RANDOM = new Random(0);
	private final JsonObject json;

	LootTable(JsonObject json) { this.json = json; }

	// Loot table by id (e.g. kiizui:blocks/yurt); EMPTY when no file exists.
	public static LootTable standinGet(ResourceLocation id) {
		return CACHE.computeIfAbsent(id, k -> {
			String rel = "data/" + k.m_135827_() + "/loot_tables/" + k.m_135815_() + ".json";
			try {
				for (Path dir : standinDataDirs) {
					Path p = dir.resolve(rel);
					if (Files.exists(p)) return new LootTable(JsonParser.parseString(Files.readString(p)).getAsJsonObject());
				}
				InputStream in = LootTable.class.getClassLoader().getResourceAsStream(rel);
				if (in == null) return f_79105_;
				try (in) { return new LootTable(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()); }
			} catch (Exception e) {
				return f_79105_;
			}
		});
	}

	public List<ItemStack> m_287195_(LootParams params) {
		List<ItemStack> out = new ArrayList<>();
		if (json == null || !json.has("pools")) return out;
		for (JsonElement pe : json.getAsJsonArray("pools")) {
			JsonObject pool = pe.getAsJsonObject();
			if (!conditions(pool, params)) continue;
			int rolls = number(pool.get("rolls"), 1);
			for (int r = 0; r < rolls; r++) roll(pool.getAsJsonArray("entries"), params, out);
		}
		return out;
	}

	private static void roll(JsonArray entries, LootParams params, List<ItemStack> out) {
		if (entries == null) return;
		// Weights are not read; the game picks one passing entry at random by weight.
		for (JsonElement ee : entries) {
			JsonObject e = ee.getAsJsonObject();
			if (!conditions(e, params)) continue;
			String type = e.has("type") ? e.get("type").getAsString() : "minecraft:item";
			if (type.endsWith("alternatives")) {
				List<ItemStack> sub = new ArrayList<>();
				for (JsonElement c : e.getAsJsonArray("children")) {
					JsonArray one = new JsonArray();
					one.add(c);
					roll(one, params, sub);
					if (!sub.isEmpty()) break;
				}
				out.addAll(sub);
			} else if (type.endsWith("item")) {
				Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(e.get("name").getAsString()));
				if (item == null) continue;
				int count = 1;
				if (e.has("functions")) for (JsonElement f : e.getAsJsonArray("functions")) {
					JsonObject fo = f.getAsJsonObject();
					// Only set_count runs, and it replaces the count; the game honours its add
					// flag and all functions.
					if (fo.get("function").getAsString().endsWith("set_count") && conditions(fo, params)) count = number(fo.get("count"), 1);
				}
				if (count > 0) out.add(new ItemStack(item, count));
			}
			// Other types, such as tag or loot_table, add nothing.
			return; // first matching entry wins (a single-entry pool in practice)
		}
	}

	private static int number(JsonElement n, int def) {
		if (n == null) return def;
		if (n.isJsonPrimitive()) return (int) n.getAsFloat();
		JsonObject o = n.getAsJsonObject();
		if (o.has("min") && o.has("max")) { int lo = (int) o.get("min").getAsFloat(), hi = (int) o.get("max").getAsFloat(); return lo + RANDOM.nextInt(Math.max(1, hi - lo + 1)); }
		return def;
	}

	// Understands block_state_property and survives_explosion; other conditions (match_tool ...) fail.
	private static boolean conditions(JsonObject o, LootParams params) {
		if (!o.has("conditions")) return true;
		for (JsonElement ce : o.getAsJsonArray("conditions")) {
			JsonObject c = ce.getAsJsonObject();
			String kind = c.get("condition").getAsString();
			if (kind.endsWith("survives_explosion")) continue;
			if (kind.endsWith("block_state_property")) {
				BlockState state = params.m_287251_(LootContextParams.f_81461_);
				// A missing state passes and the block field goes unchecked; the game requires
				// both.
				if (state == null || !c.has("properties")) continue;
				for (Map.Entry<String, JsonElement> prop : c.getAsJsonObject("properties").entrySet()) {
					if (!propertyIs(state, prop.getKey(), prop.getValue().getAsString())) return false;
				}
				continue;
			}
			return false;
		}
		return true;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static boolean propertyIs(BlockState state, String name, String value) {
		for (Property p : state.m_61147_()) if (p.m_61708_().equals(name)) return p.m_6940_(state.m_61143_(p)).equals(value);
		return false;
	}
}
