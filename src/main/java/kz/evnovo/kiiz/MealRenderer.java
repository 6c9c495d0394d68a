/*
 * Renders a table entity by uploading each of the seven table groups from MealMeshes once into a
 * static vertex buffer, then drawing them every frame with YurtRenderer's shader. Each group's
 * scale and drop height follow MealLayout.phase, so the parts appear one after another from the
 * entity's start tick until the table is ready. clear() closes the buffers and drops MealMeshes,
 * after which the next frame rebuilds both; MealClient calls it when shaders reload.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the table's seven part groups from cached vertex buffers, each one
 * scaled in by its build phase.
 */
public final class MealRenderer implements BlockEntityRenderer<MealTableEntity> {
    private static final RenderType TYPE = RenderType.m_110458_(
        new ResourceLocation("kiizui", "textures/entity/kiiz_ui.png"));

    /**
     * Null until the first frame, and again after clear(); otherwise holds one buffer per table
     * group.
     */
    private static VertexBuffer[] gpu;

    public MealRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    static void clear() {
        if (gpu != null) {
            for (VertexBuffer b : gpu) b.close();
            gpu = null;
        }
        MealMeshes.clear();
    }

    private static VertexBuffer[] mesh() {
        if (gpu != null) return gpu;
        MealMeshes.load();
        // Seven matches the seven groups MealMeshes keeps for the table.
        gpu = new VertexBuffer[7];
        for (int group = 0; group < 7; group++) {
            BufferBuilder buf = new BufferBuilder(1 << 18);
            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85812_);
            for (float[][] part : MealMeshes.groups[group])
                for (float[] v : part)
                    buf.m_5483_(v[0], v[1], v[2]).m_6122_(255, 255, 255, 255)
                        .m_7421_(v[3], v[4]).m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(0).m_5601_(v[5], v[6], v[7]).m_5752_();
            gpu[group] = new VertexBuffer(VertexBuffer.Usage.STATIC);
            gpu[group].m_85921_();
            gpu[group].m_231221_(buf.m_231175_());
            VertexBuffer.m_85931_();
        }
        return gpu;
    }

    @Override
    public int m_142163_() {
        return 64;
    }

    @Override
    public void m_6922_(MealTableEntity meal, float partial, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay) {
        // Nothing is drawn until there is a level and the yurt shader exists, which also keeps
        // mesh() from building early.
        if (meal.m_58904_() == null || YurtRenderer.shader == null) return;
        VertexBuffer[] mesh = mesh();
        pose.m_85836_();
        pose.m_85837_(0.5, 0, 0.5);
        // Draw with the yurt shader, passing the packed block light.
        TYPE.m_110185_();
        try {
            // Packed light holds block light in the low 16 bits and sky light in the high 16;
            // dividing by 16 gives levels 0 to 15, so 0x00F000F0 yields 15 and 15.
            YurtRenderer.shader.m_173356_("YurtLight").m_7971_(
                (light & 0xFFFF) / 16, (light >>> 16) / 16);
            // A ready table shows every part fully built.
            double ticks = meal.ready() ? 160 : meal.m_58904_().m_46467_() + partial - meal.started;
            // Group g starts at tick 22g and is complete 24 ticks later, so group 6 runs from tick
            // 132 to 156. A ready table uses 160, which puts every group past the end.
            for (int group = 0; group < mesh.length; group++) {
                float phase = MealLayout.phase(ticks, group);
                // A group that has not started yet is skipped rather than drawn at zero size.
                if (phase <= 0) continue;
                pose.m_85836_();
                // Parts drop in from slightly above while growing.
                pose.m_85837_(0, (1 - phase) * 0.3, 0);
                pose.m_85841_(phase, phase, phase);
                mesh[group].m_85921_();
                mesh[group].m_253207_(pose.m_85850_().m_252922_(),
                    RenderSystem.getProjectionMatrix(), YurtRenderer.shader);
                pose.m_85849_();
            }
        } finally {
            // Runs even if a draw throws, so the buffer binding, the render state and the push
            // made before the loop are always undone.
            VertexBuffer.m_85931_();
            TYPE.m_110188_();
            pose.m_85849_();
        }
    }
}
