/*
 * Renders the garden well from a mesh table that is read once from a bundled JSON resource and
 * kept in a static field shared by every renderer. Each named part is drawn with a vanilla block
 * sprite. Each frame the model turns to the block's facing and the fixed parts are drawn. The
 * winch parts follow, rotated by the entity's turn angle. Then comes a column of chain links and,
 * if present, the bucket, placed at a height taken from the entity's depth.
 */
package kz.evnovo.kiiz;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

/** Draws the well frame, the turning winch, the chain links and the bucket. */
public final class GardenWellRenderer implements BlockEntityRenderer<GardenWellEntity> {
    /**
     * Maps each part name to its polygons, with eight floats per vertex: position x, y, z, then
     * texture u, v in the 0..1 range, then three normal components. The field is null until load
     * succeeds.
     */
    static Map<String, float[][][]> meshes;

    /**
     * Every name drawn below has an entry here: the STATIC and ROTATING names plus link, bucket,
     * bands and filled.
     */
    static final Map<String, String> TEXTURES = Map.ofEntries(
            Map.entry("body", "light_gray_concrete"), Map.entry("rim", "smooth_stone"),
            Map.entry("posts", "oak_log"), Map.entry("roof", "oak_planks"),
            Map.entry("trim", "stripped_oak_log"), Map.entry("axle", "oak_log"),
            Map.entry("caps", "oak_log_top"), Map.entry("winding", "brown_wool"),
            Map.entry("crank", "iron_block"), Map.entry("grip", "dark_oak_planks"),
            Map.entry("bucket", "iron_block"), Map.entry("bands", "gray_concrete"),
            Map.entry("link", "iron_block"), Map.entry("water", "water_still"),
            Map.entry("filled", "water_still"));
    /**
     * Filled by the static initializer with block paths in the minecraft namespace, so rim becomes
     * minecraft:block/smooth_stone.
     */
    static final Map<String, ResourceLocation> LOCATIONS = new HashMap<>();
    static final String[] STATIC = {"body", "rim", "posts", "roof", "trim", "water"};
    /**
     * These are drawn after the extra lift and the winch rotation, so they spin as one piece.
     */
    static final String[] ROTATING = {"axle", "caps", "winding", "crank", "grip"};

    static {
        TEXTURES.forEach((key, value) ->
                LOCATIONS.put(key, new ResourceLocation("minecraft", "block/" + value)));
    }

    /**
     * Reads the mesh only while meshes is null. A missing resource or read error is rethrown
     * unchecked, so creating the renderer fails instead of drawing nothing.
     */
    static void load() {
        if (meshes != null) return;
        try (InputStream input = GardenWellRenderer.class.getResourceAsStream(
                "/assets/kiizui/models/garden_well_mesh.json")) {
            if (input == null) throw new IOException("Missing well mesh");
            // The anonymous TypeToken subclass keeps the nested generic type, so Gson builds
            // float[][][] values.
            Type type = new TypeToken<Map<String, float[][][]>>() {}.getType();
            meshes = new Gson().fromJson(new InputStreamReader(input, StandardCharsets.UTF_8), type);
        } catch (IOException error) {
            throw new IllegalStateException(error);
        }
    }

    public GardenWellRenderer(BlockEntityRendererProvider.Context context) { load(); }

    /**
     * Emits every vertex of the part in the current pose. Water and filled are tinted (0.28, 0.55,
     * 0.95), while other parts stay white so the sprite shows unchanged. u and v are multiplied by
     * 16 to fit the sprite's coordinate range, so a stored 0.5 lands mid-sprite.
     */
    static void draw(String name, PoseStack stack, VertexConsumer consumer,
                     TextureAtlasSprite sprite, int light) {
        PoseStack.Pose pose = stack.m_85850_();
        boolean water = name.equals("water") || name.equals("filled");
        float red = water ? 0.28F : 1F, green = water ? 0.55F : 1F, blue = water ? 0.95F : 1F;
        for (float[][] polygon : meshes.get(name))
            for (float[] vertex : polygon) consumer
                    .m_252986_(pose.m_252922_(), vertex[0], vertex[1], vertex[2])
                    .m_85950_(red, green, blue, 1F)
                    .m_7421_(sprite.m_118367_(vertex[3] * 16F), sprite.m_118393_(vertex[4] * 16F))
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                    .m_252939_(pose.m_252943_(), vertex[5], vertex[6], vertex[7]).m_5752_();
    }

    @Override public void m_6922_(GardenWellEntity be, float partial, PoseStack stack,
                                  MultiBufferSource buffers, int light, int overlay) {
        load();
        // World time plus the partial tick gives smooth motion between ticks; with no level the
        // count starts from 0.
        double time = (be.m_58904_() == null ? 0L : be.m_58904_().m_46467_()) + partial;
        Function<ResourceLocation, TextureAtlasSprite> atlas = Minecraft.m_91087_()
                .m_91258_(TextureAtlas.f_118259_);
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(TextureAtlas.f_118259_));
        // Moving to the block centre first makes the model turn about its own middle. The yaw of
        // 180 minus the facing angle points the model's front along FACING.
        stack.m_85836_(); stack.m_85837_(0.5D, 0D, 0.5D);
        stack.m_252781_(Axis.f_252436_.m_252977_(180F -
                be.m_58900_().m_61143_(GardenWellBlock.FACING).m_122435_()));
        for (String name : STATIC) draw(name, stack, consumer, atlas.apply(LOCATIONS.get(name)), light);
        stack.m_85836_();
        // The lift comes before the turn, so the winch pivots 1.85 blocks up instead of at the
        // floor.
        stack.m_85837_(0D, 1.85D, 0D);
        stack.m_252781_(Axis.f_252529_.m_252977_((float) be.turn(time)));
        for (String name : ROTATING) draw(name, stack, consumer, atlas.apply(LOCATIONS.get(name)), light);
        stack.m_85849_();

        // The bucket sinks from 1.05 as depth grows; depth 0.5 gives 1.05 - 0.49 = 0.56.
        double bucketY = 1.05D - be.depth(time) * 0.98D;
        // The chain hangs from 1.69 down to 0.43 above the bucket, or down to 0.25 when there is
        // no bucket.
        double ropeEnd = be.bucket ? bucketY + 0.43D : 0.25D;
        double ropeLength = 1.69D - ropeEnd;
        // Links are spaced 0.095 apart and the count is rounded up so the chain reaches its end. A
        // bucket at 0.56 gives an end of 0.99 and a length of 0.70, and 0.70 / 0.095 ≈ 7.37, so 8
        // links. A negative length gives none.
        int links = (int) Math.ceil(Math.max(0D, ropeLength) / 0.095D);
        for (int i = 0; i < links; i++) {
            stack.m_85836_();
            stack.m_85837_(0D, 1.69D - i * 0.095D, 0D);
            // Every odd link is turned a quarter turn. Each link's offset and turn are bracketed,
            // so they don't build up from link to link.
            if ((i & 1) == 1) stack.m_252781_(Axis.f_252436_.m_252977_(90F));
            draw("link", stack, consumer, atlas.apply(LOCATIONS.get("link")), light);
            stack.m_85849_();
        }
        if (be.bucket) {
            stack.m_85836_(); stack.m_85837_(0D, bucketY, 0D);
            draw("bucket", stack, consumer, atlas.apply(LOCATIONS.get("bucket")), light);
            draw("bands", stack, consumer, atlas.apply(LOCATIONS.get("bands")), light);
            // The bucket shows water from phase 2 on.
            if (be.phase >= 2) draw("filled", stack, consumer,
                    atlas.apply(LOCATIONS.get("filled")), light);
            stack.m_85849_();
        }
        // Closes the facing transform opened at the start, leaving the stack as the caller gave
        // it.
        stack.m_85849_();
    }

    @Override public boolean m_5932_(GardenWellEntity be) { return true; }
    @Override public int m_142163_() { return 48; }
}
