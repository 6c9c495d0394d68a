/*
 * Draws a fishing net block entity from two cuboids that are baked once into static parts. A
 * textured net panel sits at the block, and a small fish in front of it drifts side to side and
 * sways with world time. drawFish is static and uses the shared fish part, so loadParts must have
 * run before any call to it; the constructor does that.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the invisible net block: the net panel with a fish swimming in it. The fish model is
 * shared with loose net fish.
 */
public final class FishingNetRenderer implements BlockEntityRenderer<FishingNetBlockEntity> {
    static final ResourceLocation NET_TEX = new ResourceLocation(KiizUi.ID, "textures/entity/fishing_net.png");
    static final ResourceLocation FISH_TEX = new ResourceLocation(KiizUi.ID, "textures/entity/net_fish.png");
    /**
     * Static, so every renderer and drawFish share one baked copy. fish is assigned last, which is
     * why loadParts tests it.
     */
    private static ModelPart net, fish;

    public FishingNetRenderer(BlockEntityRendererProvider.Context context) {
        loadParts();
    }

    static void loadParts() {
        // Later renderers return here and do not bake again.
        if (fish != null) return;
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The panel matches the block outline: 24 pixels wide, 14 high, 4 deep.
        root.m_171599_("net", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-12F, 1F, -2F, 24F, 14F, 4F), PartPose.f_171404_);
        // The fish box is 2 by 3 by 8 pixels, centred on its origin and long along z. The panel's
        // texture area spans 56 columns by 18 rows (depth 4 plus height 14), so the fish's area
        // from row 20 does not overlap it in the 64 by 32 sheet.
        root.m_171599_("fish", CubeListBuilder.m_171558_().m_171514_(0, 20).m_171481_(-1F, -1.5F, -4F, 2F, 3F, 8F), PartPose.f_171404_);
        ModelPart baked = LayerDefinition.m_171565_(mesh, 64, 32).m_171564_();
        net = baked.m_171324_("net");
        fish = baked.m_171324_("fish");
    }

    static void drawFish(PoseStack pose, MultiBufferSource buffers, int light, float time) {
        pose.m_85836_();
        // The tail sways with time.
        pose.m_252781_(Axis.f_252436_.m_252977_((float) Math.sin(time * 0.6F) * 12F));
        // Model units are pixels; scaling by 0.0625 (one sixteenth) turns them into blocks.
        pose.m_85841_(0.0625F, 0.0625F, 0.0625F);
        fish.m_104301_(pose, buffers.m_6299_(RenderType.m_110446_(FISH_TEX)), light, OverlayTexture.f_118083_);
        pose.m_85849_();
    }

    @Override
    public void m_6922_(FishingNetBlockEntity entity, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        pose.m_85837_(0.5D, 0.0D, 0.5D);
        // An inner push keeps the pixel scale from applying to the fish translation further down.
        pose.m_85836_();
        pose.m_85841_(0.0625F, 0.0625F, 0.0625F);
        net.m_104301_(pose, buffers.m_6299_(RenderType.m_110446_(NET_TEX)), light, overlay);
        pose.m_85849_();
        // With no level the time is 0 and the fish rests at the centre; otherwise game time plus
        // the partial tick keeps motion smooth between ticks.
        float time = entity.m_58904_() == null ? 0 : entity.m_58904_().m_46467_() + partial;
        // The fish drifts up to half a block either way along x, with a period of about 126 ticks
        // (2π / 0.05), and sits half a block up.
        pose.m_85837_(Math.sin(time * 0.05D) * 0.5D, 0.5D, 0.0D);
        drawFish(pose, buffers, light, time);
        pose.m_85849_();
    }
}
