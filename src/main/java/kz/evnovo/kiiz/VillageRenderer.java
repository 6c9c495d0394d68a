/*
 * Draws the gate and memorial block entities from meshes read out of .bin.gz resources and kept in
 * shared static vertex buffers. Each render picks the mesh by the block's kind and loads it on
 * first use. It then sets the shader's bone, blink and light uniforms and draws the buffer inside
 * that kind's render-type state, adding the inscription text for the memorial. The buffers, the
 * shader and the failure flag are shared by every instance. After one failed load nothing is drawn
 * until clear resets the flag.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Renders the village decor blocks, the gate and the memorial, from meshes
 * loaded once into vertex buffers. The memorial also gets its inscription.
 */
public final class VillageRenderer implements BlockEntityRenderer<VillageBlockEntity> {

    /**
     * Stays null until assigned from outside; render draws nothing while it is null.
     */
    static ShaderInstance shader;
    /**
     * Indexed by block kind (0 gate, 1 memorial), filled lazily by load and released by clear.
     */
    static final VertexBuffer[] meshes = new VertexBuffer[2];
    /**
     * Set when any load throws, so later frames return at once instead of retrying and logging
     * every frame.
     */
    static boolean failed;
    static final ResourceLocation TEXTURE = new ResourceLocation("kiizui", "textures/village/decor.png");

    /**
     * Indexed by block kind like meshes: kind 0 uses the decor texture, kind 1 the gold memorial
     * texture.
     */
    static final RenderType[] TYPES = {
            RenderType.m_110458_(TEXTURE),
            RenderType.m_110458_(new ResourceLocation("kiizui", "textures/village/memorial_gold.png"))};

    /**
     * Twenty 4x4 matrices flattened at 16 floats each, sent as the Bones uniform so the meshes
     * draw unposed.
     */
    static final float[] IDENTITY = new float[20 * 16];

    static {
        // Joint j's identity matrix occupies floats j*16 to j*16+15.
        for (int joint = 0; joint < 20; joint++)
            new Matrix4f().get(IDENTITY, joint * 16);
    }

    public VillageRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Closing and nulling each buffer makes the next render reload it; resetting failed lets a
     * previously failed load be retried.
     */
    static void clear() {
        for (int kind = 0; kind < 2; kind++) {
            if (meshes[kind] != null) {
                meshes[kind].close();
                meshes[kind] = null;
            }
        }
        failed = false;
    }

    /**
     * Returns immediately when the kind's buffer is already cached; kind 0 reads the gate model
     * and any other kind the memorial.
     */
    static void load(int kind) throws IOException {
        if (meshes[kind] != null)
            return;
        String path = "/assets/kiizui/models/village/" + (kind == 0 ? "gate" : "memorial") + ".bin.gz";
        try (InputStream input = VillageRenderer.class.getResourceAsStream(path)) {
            // A missing resource becomes an IOException so render's catch marks the renderer
            // failed.
            if (input == null)
                throw new IOException("Missing " + path);
            meshes[kind] = ModelMeshUpload.load(input);
        }
    }

    @Override
    public void m_6922_(VillageBlockEntity entity, float partialTicks, PoseStack poseStack,
                        MultiBufferSource source, int light, int overlay) {
        // Kind 2 blocks get no model here, and meshes has no slot for them.
        if (shader == null || failed || !(entity.m_58900_().m_60734_() instanceof VillageDecorBlock block)
                || block.kind == 2)
            return;
        try {
            // Any exception, not only IOException, disables rendering and is logged once.
            load(block.kind);
        } catch (Exception exception) {
            failed = true;
            LogUtils.getLogger().error("Village model", exception);
            return;
        }
        poseStack.m_85836_();
        // Shifts half a block on x and z so the mesh is centred on the block.
        poseStack.m_85837_(0.5D, 0.0D, 0.5D);
        try {
            // The shader is shared, so uniforms are set before every draw; packed light 0x00F000F0
            // gives YurtLight 15 and 15.
            shader.m_173356_("Bones").m_5941_(IDENTITY);
            shader.m_173356_("Blink").m_5985_(0.0F);
            // Packed light split into its block and sky levels, 0 to 15 each
            shader.m_173356_("YurtLight").m_7971_((light & 0xFFFF) / 16, (light >>> 16) / 16);
            RenderType type = TYPES[block.kind];
            // Paired with the state clear in the finally below, so a draw that throws does not
            // leak render state.
            type.m_110185_();
            try {
                meshes[block.kind].m_85921_();
                meshes[block.kind].m_253207_(poseStack.m_85850_().m_252922_(),
                        RenderSystem.getProjectionMatrix(), shader);
            } finally {
                VertexBuffer.m_85931_();
                type.m_110188_();
            }
            // The inscription is drawn after the mesh state is cleared but inside the same pose,
            // so it follows the block offset.
            if (block.kind == 1)
                label(poseStack, source, light);
        } finally {
            // Matches the push before the try, keeping the pose stack balanced even when a draw
            // throws.
            poseStack.m_85849_();
        }
    }

    /** The memorial's inscription, one entry per line. */
    static final String[] INSCRIPTION = {"ҚАБАНБАЙ БАТЫР"};

    /**
     * Each line is drawn at its own fixed height, turned 180 degrees about the vertical axis and
     * centred.
     */
    static void label(PoseStack poseStack, MultiBufferSource source, int light) {
        Font font = Minecraft.m_91087_().f_91062_;
        for (int line = 0; line < INSCRIPTION.length; line++) {
            MutableComponent text = Component.m_237113_(INSCRIPTION[line]);
            // The first two lines in bold
            if (line < 2)
                text.m_130940_(ChatFormatting.BOLD);
            // Scaled to fit 2.65 blocks across, capped per line; the second line may be larger
            float fit = Math.min(2.65F / font.m_92852_(text), line == 1 ? 0.039F : 0.027F);
            poseStack.m_85836_();
            try {
                // Each line lower than the one before it
                poseStack.m_85837_(0.0D, 1.15D - line * 0.30D, -1.586D);
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                // The negated Y scale keeps the glyphs upright.
                poseStack.m_85841_(fit, -fit, fit);
                // Starting at minus half the width centres the text on the memorial's axis.
                font.m_272077_(text, -font.m_92852_(text) / 2.0F, 0.0F,
                        0xFFF5DA8A, false, poseStack.m_85850_().m_252922_(), source,
                        Font.DisplayMode.NORMAL, 0, light);
            } finally {
                poseStack.m_85849_();
            }
        }
    }

    @Override
    public boolean m_5932_(VillageBlockEntity entity) {
        return true;
    }

    public int m_142163_() {
        return 192;
    }
}
