/*
 * Draws the Azamat helmet only while the synced helmet flag is on, so the client follows the
 * server's decision. The shell and the lens are separate baked parts because they use different
 * render types: the shell uses the entity's own light and the lens a full-bright one. Both follow
 * the head transform through push/pop.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class AzamatHelmetLayer extends RenderLayer<AzamatEntity, AzamatRenderer.Model> {
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "kiizui",
            "textures/entity/azamat_helmet.png");
    /**
     * shell and lens are baked from one mesh but kept as separate parts so the lens can go to a
     * different buffer.
     */
    private final ModelPart shell;
    private final ModelPart lens;

    public AzamatHelmetLayer(RenderLayerParent<AzamatEntity, AzamatRenderer.Model> parent) {
        super(parent);
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // A texture offset stays in effect for every following box until the next one, so boxes
        // are grouped by the region of the sheet they share.
        root.m_171599_("shell", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-5.15F, -6.85F, -5.2F, 10.3F, 0.7F, 10.4F)
                .m_171481_(-4.55F, -8.55F, -4.6F, 9.1F, 2.0F, 9.2F)
                .m_171481_(-3.8F, -9.65F, -3.8F, 7.6F, 1.2F, 7.6F)
                .m_171481_(-0.45F, -10.05F, -4.2F, 0.9F, 0.5F, 8.4F)
                .m_171514_(64, 0).m_171481_(-4.7F, -7.75F, -4.75F, 9.4F, 0.45F, 9.5F)
                .m_171481_(-1.65F, -8.8F, -6.05F, 3.3F, 2.6F, 1.35F)
                .m_171514_(192, 0).m_171481_(-4.8F, -8.45F, -1.75F, 0.25F, 1.1F, 3.5F)
                .m_171481_(4.55F, -8.45F, -1.75F, 0.25F, 1.1F, 3.5F),
                PartPose.f_171404_);
        root.m_171599_("lens", CubeListBuilder.m_171558_()
                .m_171514_(128, 0).m_171481_(-1.2F, -8.3F, -6.32F, 2.4F, 1.6F, 0.27F),
                PartPose.f_171404_);
        // The 256×64 sheet size must match the texture file for the offsets above to line up.
        ModelPart baked = LayerDefinition.m_171565_(mesh, 256, 64).m_171564_();
        shell = baked.m_171324_("shell");
        lens = baked.m_171324_("lens");
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AzamatEntity entity,
                        float limbSwing, float limbSwingAmount, float partial, float age,
                        float yaw, float pitch) {
        // Reads the synced data flag, which is what makes this work on the client where the helmet
        // State map is not kept.
        if (!AzamatHelmet.on(entity)) return;
        pose.m_85836_();
        m_117386_().f_102808_.m_104299_(pose);
        // The shell uses the entity's packed light, so it darkens with its surroundings.
        shell.m_104301_(
                pose,
                buffers.m_6299_(RenderType.m_110458_(TEXTURE)),
                light,
                OverlayTexture.f_118083_);
        // The lens is drawn emissive at full brightness.
        lens.m_104301_(
                pose,
                buffers.m_6299_(RenderType.m_110488_(TEXTURE)),
                15728880,
                OverlayTexture.f_118083_);
        pose.m_85849_();
    }
}
