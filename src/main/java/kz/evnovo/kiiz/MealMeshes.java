/*
 * Builds the meal mesh groups from meal_parts.json, a list of index lists into the part meshes
 * that YurtRenderer.load() returns. load() works only while groups is null; the first seven groups
 * feed the table renderer and groups 7 and 8 feed the item renderer, so the file must list at
 * least nine. clear() drops both, and the next load rebuilds them.
 */
package kz.evnovo.kiiz;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Groups of model parts listed in meal_parts.json: groups 0-6 are the table
 *  parts, 7 and 8 the two foods. */
final class MealMeshes {
    static float[][][][] groups;
    static float[][][][] foods; // only the foods, for the in-hand copy

    static void clear() {
        groups = null;
        foods = null;
    }

    static void load() {
        if (groups != null) return;
        try (InputStream in = MealMeshes.class.getResourceAsStream(
                "/assets/kiizui/models/meal_parts.json")) {
            int[][] spec = new Gson().fromJson(
                new InputStreamReader(in, StandardCharsets.UTF_8),
                int[][].class);
            float[][][] parts = YurtRenderer.load();
            float[][][][] all = new float[spec.length][][][];
            for (int g = 0; g < spec.length; g++) {
                all[g] = new float[spec[g].length][][];
                for (int i = 0; i < spec[g].length; i++) all[g][i] = parts[spec[g][i]];
            }
            groups = Arrays.copyOf(all, 7);
            foods = new float[][][][] { all[7], all[8] };
        } catch (IOException e) {
            // A failed read is rethrown unchecked, so the draw call that asked for the meshes
            // fails at once.
            throw new IllegalStateException("Meal model missing", e);
        }
    }
}
