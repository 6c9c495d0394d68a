/*
 * Draws a fixed hair mesh on every AzamatEntity, whether or not the helmet is on. The mesh is
 * built once per layer instance from cubes on a 256×128 texture. Rendering copies the parent
 * model's head transform onto the pose stack, so the hair turns and tilts with the head. The hair
 * is lit by the entity's packed light with no hurt overlay.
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

public final class AzamatHairLayer extends RenderLayer<AzamatEntity, AzamatRenderer.Model> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("kiizui", "textures/entity/azamat_hair.png");
    /**
     * Baked once in the constructor and reused for every render of every entity this layer draws.
     */
    private final ModelPart hair;

    public AzamatHairLayer(RenderLayerParent<AzamatEntity, AzamatRenderer.Model> parent) {
        super(parent);
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Each texture offset applies to the next box, stepping 40 columns and 24 rows across the
        // sheet. The boxes form a stacked cap above y -8, fringe strands near z -4.5, side pieces
        // at x about ±4.3 and a back panel at z 3.8, all in head-model units.
        root.m_171599_("hair", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-4.25F, -8.7F, -4.2F, 8.5F, 1.25F, 8.4F)
                .m_171514_(40, 0).m_171481_(-3.8F, -9.1F, -3.75F, 7.6F, 1.35F, 7.5F)
                .m_171514_(80, 0).m_171481_(-3.45F, -9.55F, -3.5F, 4.7F, 0.9F, 7.0F)
                .m_171514_(120, 0).m_171481_(-4.3F, -8.25F, -4.5F, 0.8F, 3.1F, 0.65F)
                .m_171514_(0, 24).m_171481_(-3.5F, -8.6F, -4.55F, 0.7F, 3.45F, 0.7F)
                .m_171514_(40, 24).m_171481_(-2.8F, -8.85F, -4.6F, 1.25F, 3.1F, 0.75F)
                .m_171514_(80, 24).m_171481_(-1.55F, -9.0F, -4.55F, 4.65F, 2.0F, 0.7F)
                .m_171514_(120, 24).m_171481_(3.1F, -8.5F, -4.4F, 0.95F, 2.65F, 0.55F)
                .m_171514_(0, 48).m_171481_(-4.3F, -5.2F, -3.9F, 0.32F, 1.7F, 1.15F)
                .m_171514_(40, 48).m_171481_(3.98F, -5.8F, -3.9F, 0.32F, 2.3F, 1.15F)
                .m_171514_(80, 48).m_171481_(-4.25F, -8.2F, -2.75F, 0.35F, 4.7F, 6.75F)
                .m_171514_(120, 48).m_171481_(3.9F, -8.2F, -2.75F, 0.35F, 4.7F, 6.75F)
                .m_171514_(0, 72).m_171481_(-4.1F, -8.5F, 3.8F, 8.2F, 4.7F, 0.4F)
                .m_171514_(40, 72).m_171481_(-4.38F, -3.9F, -1.4F, 0.41F, 2.1F, 1.5F)
                .m_171514_(80, 72).m_171481_(3.97F, -3.9F, -1.4F, 0.41F, 2.1F, 1.5F),
                PartPose.f_171404_);
        // The 256×128 size must match the PNG's pixel size for the offsets above to map correctly,
        // and the child name must match "hair" as added to the root.
        hair = LayerDefinition.m_171565_(mesh, 256, 128).m_171564_().m_171324_("hair");
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AzamatEntity entity, float limbSwing,
                        float limbSwingAmount, float partial, float age, float yaw, float pitch) {
        // The push/pop pair keeps the head transform from leaking into layers rendered after this
        // one.
        pose.m_85836_();
        // Applies the head part's current position and rotation, so the hair sits on the animated
        // head rather than the entity origin.
        m_117386_().f_102808_.m_104299_(pose);
        hair.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, OverlayTexture.f_118083_);
        pose.m_85849_();
    }
}
