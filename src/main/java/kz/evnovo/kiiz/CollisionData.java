/*
 * Loads per-cell yurt collision boxes from a JSON resource when the class initialises, and serves
 * them for any horizontal facing. shape turns a world cell back into the south-facing layout to
 * find its base shape. It then rotates that shape's boxes within the block and caches the result
 * under the cell and facing.
 */
package kz.evnovo.kiiz;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Collision boxes per yurt cell, keyed as "x,y,z" in the south-facing layout; rotated variants are
 * cached as they are first requested, in a map that the client and server threads may share.
 */
final class CollisionData {
	static final Map<String, VoxelShape> BASE = new LinkedHashMap<>(), ROTATED = new ConcurrentHashMap<>();
	static {
		try (InputStream source = CollisionData.class.getResourceAsStream("/assets/kiizui/models/collision.json")) {
			// A missing resource or a read error becomes IllegalStateException during class
			// initialisation, so the first use of CollisionData fails.
			if (source == null) throw new IOException("Missing collision data");
			JsonObject data = JsonParser.parseReader(new InputStreamReader(source, StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : data.entrySet()) {
				// Each entry's value is an array of boxes given as x0, y0, z0, x1, y1, z1. The
				// boxes are joined into one shape and then optimised.
				VoxelShape s = Shapes.m_83040_(); for (JsonElement b : e.getValue().getAsJsonArray()) { JsonArray a = b.getAsJsonArray(); s = Shapes.m_83110_(s, Shapes.m_83048_(a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble(), a.get(3).getAsDouble(), a.get(4).getAsDouble(), a.get(5).getAsDouble())); }
				BASE.put(e.getKey(), s.m_83296_());
			}
		} catch (IOException e) { throw new IllegalStateException("Cannot load yurt collision geometry", e); }
	}
	/**
	 * Counts quarter turns from south; up and down count as 0.
	 */
	static int turns(Direction d) { return switch (d) { case SOUTH -> 0; case WEST -> 1; case NORTH -> 2; case EAST -> 3; default -> 0; }; }
	/**
	 * Each turn maps (x, z) to (-z, x), so (1, 0) becomes (0, 1) after one turn and (-1, 0) after
	 * two.
	 */
	static int[] rotate(int x, int z, int n) { for (int i = 0; i < n; i++) { int t = -z; z = x; x = t; } return new int[] { x, z }; }
	/**
	 * Cells are offset by 4 so rotation happens about cell 4,4, and the lookup undoes the facing
	 * with 4 - turns quarter turns. For WEST, world cell 5,y,4 gives local (1, 0), which becomes
	 * (0, -1) after three turns, so the base key is 4,y,3. Missing cells give an empty shape. Each
	 * box is then turned about the block centre with the same step, with its ends swapped so each
	 * minimum stays below its maximum.
	 */
	static VoxelShape shape(int x, int y, int z, Direction facing) { String key = x + "," + y + "," + z + "," + facing.m_122433_(); return ROTATED.computeIfAbsent(key, k -> { int[] local = rotate(x - 4, z - 4, (4 - turns(facing)) % 4); VoxelShape base = BASE.getOrDefault((local[0] + 4) + "," + y + "," + (local[1] + 4), Shapes.m_83040_()); if (turns(facing) == 0) return base; VoxelShape[] out = { Shapes.m_83040_() }; base.m_83286_((x0, y0, z0, x1, y1, z1) -> { double a = x0 - .5, b = z0 - .5, c = x1 - .5, d = z1 - .5; for (int i = 0; i < turns(facing); i++) { double t = -d, u = -b; b = a; d = c; a = t; c = u; } out[0] = Shapes.m_83110_(out[0], Shapes.m_83048_(a + .5, y0, b + .5, c + .5, y1, d + .5)); }); return out[0].m_83296_(); }); }
}
