/*
 * Draws both food items from the meal meshes rather than from an item model. It loads MealMeshes
 * on demand, picks food mesh 0 for the kymyz item and 1 for anything else, tilts the model only in
 * the GUI, scales and centres it, then sends every vertex of that mesh to the buffer for TYPE with
 * the light and overlay it was given.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Item renderer for the kymyz bowl and the beshbarmak tray, drawn from the
 *  meal meshes. */
public final class MealFoodRenderer extends BlockEntityWithoutLevelRenderer {
    static final MealFoodRenderer INSTANCE = new MealFoodRenderer();
    private static final RenderType TYPE = RenderType.m_110458_(
        new ResourceLocation("kiizui", "textures/entity/kiiz_ui.png"));

    private MealFoodRenderer() {
        super(Minecraft.m_91087_().m_167982_(),
            Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext ctx, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay) {
        // Does nothing while the meshes are cached; after MealMeshes.clear() the first item drawn
        // rebuilds them.
        MealMeshes.load();
        boolean kymyz = stack.m_150930_(MealRegistry.KYMYZ.get());
        pose.m_85836_();
        pose.m_85837_(0.5, 0.3, 0.5);
        if (ctx == ItemDisplayContext.GUI) {
            pose.m_252781_(Axis.f_252529_.m_252977_(22F));
            pose.m_252781_(Axis.f_252436_.m_252977_(-25F));
        }
        // The translation that follows is applied after this scale, so its offsets are in the
        // mesh's own units.
        float s = kymyz ? 2.1F : 0.85f;
        pose.m_85841_(s, s, s);
        // Centre the mesh so the GUI rotation spins it in place.
        pose.m_85837_(kymyz ? -1.0625 : -0.4375, -0.740625, kymyz ? -0.25 : 0.125);
        VertexConsumer vc = buffers.m_6299_(TYPE);
        PoseStack.Pose e = pose.m_85850_();
        // Each vertex holds eight floats: position, then texture coordinates, then normal.
        for (float[][] part : MealMeshes.foods[kymyz ? 0 : 1])
            for (float[] v : part)
                vc.m_252986_(e.m_252922_(), v[0], v[1], v[2]).m_6122_(255, 255, 255, 255)
                    .m_7421_(v[3], v[4]).m_86008_(overlay).m_85969_(light)
                    .m_252939_(e.m_252943_(), v[5], v[6], v[7]).m_5752_();
        // Matches the push above, leaving the caller's pose unchanged.
        pose.m_85849_();
    }
}
