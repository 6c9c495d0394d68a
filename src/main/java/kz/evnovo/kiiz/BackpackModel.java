/*
 * Builds and draws a backpack model made of two pieces: a baked part of many textured boxes, and
 * one flat quad laid over its front. The constructor builds both pieces once. `render` draws the
 * boxes with the materials sheet and the quad with the ornament texture, each through its own
 * buffer, using the caller's pose and light. Almost every box on the negative-x side has a partner
 * on the positive-x side, so a change to one side usually needs the same change, mirrored in x, on
 * the other.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class BackpackModel {
    /**
     * Sheet for every box in `leather`; its size must match the 384×64 texture size given when the
     * mesh is baked.
     */
    private static final ResourceLocation MATERIALS = new ResourceLocation("kiizui", "textures/item/backpack_materials.png");
    /**
     * Texture for the front quad only; the quad's UVs run from 0 to 1, so the quad shows the whole
     * image once.
     */
    private static final ResourceLocation ORNAMENT = new ResourceLocation("kiizui", "textures/item/backpack_ornament.png");

    /**
     * The baked child "bag" that holds every box added in the constructor.
     */
    final ModelPart leather;
    /**
     * A part with one cube and no children, so it draws just the front quad.
     */
    final ModelPart panel;

    public BackpackModel() {
        // Each following line sets a texture offset (u, v), then adds a box from its minimum
        // corner x, y, z and its width, height and depth. The offsets u = 0, 64, 128, 192 and 256
        // at v = 0 choose regions of the 384-wide sheet.
        CubeListBuilder b = CubeListBuilder.m_171558_();
        b.m_171514_(128, 0).m_171481_(-4.6F, 0.8F, 2.15F, 9.2F, 10.7F, 0.9F);
        b.m_171514_(0, 0).m_171481_(-4.65F, 1.3F, 2.65F, 9.3F, 10.6F, 4.5F);
        b.m_171514_(0, 0).m_171481_(-5.05F, 2.0F, 2.95F, 10.1F, 9.2F, 3.8F);
        b.m_171514_(64, 0).m_171481_(-4.3F, 11.6F, 2.95F, 8.6F, 0.7F, 3.6F);
        b.m_171514_(0, 0).m_171481_(-4.5F, 0.65F, 2.8F, 9.0F, 1.3F, 3.9F);
        b.m_171514_(64, 0).m_171481_(-5.1F, 1.05F, 3.25F, 10.2F, 1.7F, 4.05F);
        b.m_171514_(192, 0).m_171481_(-4.85F, 2.67F, 7.15F, 9.7F, 0.16F, 0.2F);
        // The front face of this box lies at z = 6.8 + 0.85 = 7.65. The two thin strips below it
        // span z 7.58 to 7.76, one at the top edge and one at the bottom edge.
        b.m_171514_(0, 0).m_171481_(-4.65F, 3.15F, 6.8F, 9.3F, 8.0F, 0.85F);
        b.m_171514_(192, 0).m_171481_(-4.67F, 3.05F, 7.58F, 9.34F, 0.18F, 0.18F);
        b.m_171514_(192, 0).m_171481_(-4.67F, 11.02F, 7.58F, 9.34F, 0.18F, 0.18F);
        // A mirrored pair: this box spans x −6.8 to −5.0, and its partner on the right side starts
        // at 5.0 with the same width of 1.8, so it ends at 6.8.
        b.m_171514_(64, 0).m_171481_(-6.8F, 6.0F, 3.3F, 1.8F, 5.0F, 3.5F);
        b.m_171514_(0, 0).m_171481_(-6.92F, 5.8F, 3.15F, 2.04F, 0.75F, 3.75F);
        b.m_171514_(192, 0).m_171481_(-6.68F, 10.7F, 6.7F, 1.56F, 0.16F, 0.18F);
        b.m_171514_(128, 0).m_171481_(-6.15F, 6.3F, 6.81F, 0.55F, 2.9F, 0.2F);
        b.m_171514_(192, 0).m_171481_(-6.35F, 7.35F, 7.02F, 0.95F, 0.75F, 0.2F);
        b.m_171514_(128, 0).m_171481_(-3.25F, -0.2F, 2.0F, 1.3F, 10.8F, 0.52F);
        b.m_171514_(128, 0).m_171481_(-3.25F, -0.55F, -2.55F, 1.3F, 0.65F, 5.5F);
        b.m_171514_(128, 0).m_171481_(-3.25F, 0.0F, -2.65F, 1.3F, 9.0F, 0.45F);
        b.m_171514_(192, 0).m_171481_(-3.13F, 0.2F, -2.87F, 0.13F, 7.8F, 0.05F);
        b.m_171514_(192, 0).m_171481_(-3.3F, 6.1F, -2.96F, 1.4F, 1.0F, 0.24F);
        b.m_171514_(128, 0).m_171481_(-3.07F, 6.3F, -3.01F, 0.94F, 0.55F, 0.08F);
        b.m_171514_(128, 0).m_171481_(-3.25F, 1.05F, 7.32F, 0.8F, 2.45F, 0.26F);
        b.m_171514_(192, 0).m_171481_(-3.43F, 2.05F, 7.62F, 1.16F, 0.85F, 0.25F);
        b.m_171514_(128, 0).m_171481_(-3.21F, 2.22F, 7.9F, 0.72F, 0.48F, 0.08F);
        b.m_171514_(192, 0).m_171481_(-3.01F, 1.5F, 7.96F, 0.16F, 1.45F, 0.12F);
        b.m_171514_(128, 0).m_171481_(-3.0F, 12.0F, 2.35F, 0.8F, 2.2F, 4.2F);
        // Right-hand twin of the box at x −6.8, reflected about x = 0.
        b.m_171514_(64, 0).m_171481_(5.0F, 6.0F, 3.3F, 1.8F, 5.0F, 3.5F);
        b.m_171514_(0, 0).m_171481_(4.88F, 5.8F, 3.15F, 2.04F, 0.75F, 3.75F);
        b.m_171514_(192, 0).m_171481_(5.12F, 10.7F, 6.7F, 1.56F, 0.16F, 0.18F);
        b.m_171514_(128, 0).m_171481_(5.65F, 6.3F, 6.81F, 0.55F, 2.9F, 0.2F);
        b.m_171514_(192, 0).m_171481_(5.45F, 7.35F, 7.02F, 0.95F, 0.75F, 0.2F);
        // From here to the box at z 2.35, every box mirrors the run that starts at x −3.25. For
        // example, −3.25 with width 1.3 reflects to 1.95 to 3.25.
        b.m_171514_(128, 0).m_171481_(1.95F, -0.2F, 2.0F, 1.3F, 10.8F, 0.52F);
        b.m_171514_(128, 0).m_171481_(1.95F, -0.55F, -2.55F, 1.3F, 0.65F, 5.5F);
        b.m_171514_(128, 0).m_171481_(1.95F, 0.0F, -2.65F, 1.3F, 9.0F, 0.45F);
        b.m_171514_(192, 0).m_171481_(2.07F, 0.2F, -2.87F, 0.13F, 7.8F, 0.05F);
        b.m_171514_(192, 0).m_171481_(1.9F, 6.1F, -2.96F, 1.4F, 1.0F, 0.24F);
        b.m_171514_(128, 0).m_171481_(2.13F, 6.3F, -3.01F, 0.94F, 0.55F, 0.08F);
        b.m_171514_(128, 0).m_171481_(2.45F, 1.05F, 7.32F, 0.8F, 2.45F, 0.26F);
        b.m_171514_(192, 0).m_171481_(2.27F, 2.05F, 7.62F, 1.16F, 0.85F, 0.25F);
        b.m_171514_(128, 0).m_171481_(2.49F, 2.22F, 7.9F, 0.72F, 0.48F, 0.08F);
        b.m_171514_(192, 0).m_171481_(2.69F, 1.5F, 7.96F, 0.16F, 1.45F, 0.12F);
        b.m_171514_(128, 0).m_171481_(2.2F, 12.0F, 2.35F, 0.8F, 2.2F, 4.2F);
        b.m_171514_(128, 0).m_171481_(-1.6F, -1.0F, 3.0F, 0.6F, 1.6F, 0.65F);
        b.m_171514_(128, 0).m_171481_(1.0F, -1.0F, 3.0F, 0.6F, 1.6F, 0.65F);
        b.m_171514_(128, 0).m_171481_(-1.1F, -1.3F, 3.0F, 2.2F, 0.6F, 0.65F);
        b.m_171514_(256, 0).m_171481_(-4.55F, 12.2F, 2.6F, 9.1F, 1.9F, 3.6F);
        b.m_171514_(256, 0).m_171481_(-4.55F, 11.8F, 3.15F, 9.1F, 0.55F, 2.5F);
        b.m_171514_(256, 0).m_171481_(-4.55F, 14.0F, 3.15F, 9.1F, 0.45F, 2.5F);
        b.m_171514_(64, 0).m_171481_(-4.69F, 12.35F, 3.05F, 0.13F, 1.6F, 2.7F);
        b.m_171514_(256, 0).m_171481_(-4.71F, 12.8F, 3.7F, 0.06F, 0.65F, 1.35F);
        b.m_171514_(64, 0).m_171481_(4.56F, 12.35F, 3.05F, 0.13F, 1.6F, 2.7F);
        b.m_171514_(256, 0).m_171481_(4.69F, 12.8F, 3.7F, 0.06F, 0.65F, 1.35F);
        b.m_171514_(128, 0).m_171481_(-3.25F, 8.4F, -2.65F, 1.3F, 1.5F, 0.5F);
        b.m_171514_(128, 0).m_171481_(-4.45F, 9.3F, -2.65F, 2.5F, 0.75F, 0.65F);
        b.m_171514_(128, 0).m_171481_(-4.55F, 9.3F, -2.2F, 0.75F, 0.75F, 4.9F);
        b.m_171514_(64, 0).m_171481_(-4.6F, 8.65F, 2.45F, 1.65F, 2.15F, 0.7F);
        b.m_171514_(128, 0).m_171481_(-3.25F, 9.1F, 2.15F, 1.3F, 1.2F, 0.65F);
        b.m_171514_(192, 0).m_171481_(-4.15F, 8.9F, 2.1F, 0.65F, 0.4F, 0.25F);
        b.m_171514_(192, 0).m_171481_(-4.15F, 10.25F, 2.1F, 0.65F, 0.4F, 0.25F);
        b.m_171514_(128, 0).m_171481_(1.95F, 8.4F, -2.65F, 1.3F, 1.5F, 0.5F);
        b.m_171514_(128, 0).m_171481_(1.95F, 9.3F, -2.65F, 2.5F, 0.75F, 0.65F);
        b.m_171514_(128, 0).m_171481_(3.8F, 9.3F, -2.2F, 0.75F, 0.75F, 4.9F);
        b.m_171514_(64, 0).m_171481_(2.95F, 8.65F, 2.45F, 1.65F, 2.15F, 0.7F);
        b.m_171514_(128, 0).m_171481_(1.95F, 9.1F, 2.15F, 1.3F, 1.2F, 0.65F);
        b.m_171514_(192, 0).m_171481_(3.4F, 8.9F, 2.1F, 0.65F, 0.4F, 0.25F);
        b.m_171514_(192, 0).m_171481_(3.4F, 10.25F, 2.1F, 0.65F, 0.4F, 0.25F);
        MeshDefinition mesh = new MeshDefinition();
        // The part is attached to the root under the name "bag" with the zero pose. The lookup on
        // the next line uses the same name and would find nothing if the two differed.
        mesh.m_171576_().m_171599_("bag", b, PartPose.f_171404_);
        // The 384×64 texture size turns each box's pixel offsets into UVs; if it did not match the
        // sheet in `MATERIALS`, every box would sample the wrong area.
        leather = LayerDefinition.m_171565_(mesh, 384, 64).m_171564_().m_171324_("bag");
        // The quad sits at z 7.83, just in front of the trim strips, whose front is at 7.76, so it
        // is not hidden inside them. Its y range of 3.33 to 10.83 fits between the top strip,
        // which ends at 3.23, and the bottom strip, which starts at 11.02.
        float z = 7.83F;
        // one quad per face; each vertex is x, y, z, u, v, normal x, normal y, normal z
        panel = new ModelPart(List.of(new SculptedMeshCube(new float[][][] {
                new float[][] {
                        {-4.45F, 3.33F, z, 0.00F, 0.00F, 0.00F, 0.00F, 1.00F},
                        {-4.45F, 10.83F, z, 0.00F, 1.00F, 0.00F, 0.00F, 1.00F},
                        {4.45F, 10.83F, z, 1.00F, 1.00F, 0.00F, 0.00F, 1.00F},
                        {4.45F, 3.33F, z, 1.00F, 0.00F, 0.00F, 0.00F, 1.00F}
                }
        })), Map.of());
    }

    /**
     * `pose` must already place the model; this method adds no transform of its own and uses no
     * overlay.
     */
    public void render(PoseStack pose, MultiBufferSource buffers, int light) {
        // The boxes are drawn before the quad, and each fetches a buffer for its own texture,
        // because one render type binds one texture.
        leather.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(MATERIALS)), light, OverlayTexture.f_118083_);
        panel.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(ORNAMENT)), light, OverlayTexture.f_118083_);
    }
}
