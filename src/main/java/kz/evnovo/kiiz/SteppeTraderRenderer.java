/*
 * Draws the trader as a skinned mesh through a custom shader that receives bone matrices, blink
 * and light values, and then draws any held item in the hand bone's space. Meshes, render types
 * and the rig are static, so all renderer instances share them. They load lazily on the first
 * frame that has a shader. A load error clears them and sets failed, which stops all drawing until
 * clear() runs again.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Matrix3f;
import org.slf4j.Logger;

/** Draws the trader's skinned mesh with the custom bone shader. */
public final class SteppeTraderRenderer extends EntityRenderer<SteppeTraderEntity> {
    private static final int MATERIALS = 1;
    /**
     * One vertex buffer and one render type per material index; both arrays are filled by index.
     */
    private static final VertexBuffer[] GPU = new VertexBuffer[MATERIALS];
    private static final RenderType[] TYPES = new RenderType[MATERIALS];
    /**
     * shader is assigned from outside this class, and while it is null the body is never drawn.
     */
    private static boolean failed; static ShaderInstance shader;
    private static TraderRig rig;
    static { for (int i = 0; i < MATERIALS; i++) TYPES[i] = RenderType.m_110458_(texture(i)); }
    private static ResourceLocation texture(int i) { return new ResourceLocation("kiizui", "textures/entity/steppe_trader/0.png"); }
    public SteppeTraderRenderer(EntityRendererProvider.Context context) { super(context); f_114477_ = .35f; }
    /**
     * Closes and forgets the buffers and rig and clears failed, so the next frame tries loading
     * again.
     */
    static void clear() {
        for (int i = 0; i < MATERIALS; i++) if (GPU[i] != null) { GPU[i].close(); GPU[i] = null; }
        failed = false; rig = null;
    }
    private static void load() throws IOException {
        if (rig == null) rig = new TraderRig();
        for (int i = 0; i < MATERIALS; i++) if (GPU[i] == null) {
            // Buffers come from gzipped resources named by material index; a missing resource
            // throws so the caller can stop trying.
            String path = "/assets/kiizui/models/steppe_trader/" + i + ".bin.gz"; InputStream in = SteppeTraderRenderer.class.getResourceAsStream(path);
            if (in == null) throw new IOException("Missing " + path);
            try (in) { GPU[i] = ModelMeshUpload.load(in); }
        }
    }
    @Override public ResourceLocation m_5478_(SteppeTraderEntity entity) { return texture(0); }
    @Override public void m_7392_(SteppeTraderEntity entity, float yaw, float partialTick, PoseStack stack,
                                 MultiBufferSource source, int light) {
        if (failed || shader == null) return;
        try { load(); } catch (Exception error) { clear(); failed = true;
            LOG.error("AzaCraft trader model could not load", error); return; }
        // The pose is turned by 180 degrees minus the interpolated body yaw.
        stack.m_85836_(); stack.m_252781_(Axis.f_252436_.m_252977_(180f - Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_)));
        // A resting trader is laid down flat.
        float resting = Mth.m_14179_(partialTick, entity.restBlendOld, entity.restBlend);
        // At full rest (1) the model moves up 0.25 and back 0.88, then turns 90 degrees about X;
        // values in between blend the move and the turn.
        stack.m_85837_(0, .25*resting, -.88*resting); stack.m_252781_(Axis.f_252529_.m_252977_(90f*resting));
        try {
            // The rig's bone pose for this entity goes into the Bones uniform before the mesh
            // draw, which reads it.
            shader.m_173356_("Bones").m_5941_(rig.pose(entity, partialTick));
            // Blink cycle of 4 seconds, phase-shifted per entity.
            float cycle = (entity.f_19797_ + partialTick)/20f + entity.m_19879_()*.37f;
            // Between 2.10 and 2.18 seconds the eyes close, they stay shut until 2.24, and they
            // open again by 2.36; at cycle 2.14 the blink is 0.04 / 0.08 = 0.5.
            cycle %= 4f; float blink = cycle >= 2.10f && cycle <= 2.36f ? (cycle < 2.18f ?
                    (cycle-2.10f)/.08f : cycle <= 2.24f ? 1f : (2.36f-cycle)/.12f) : 0f;
            // Eyes stay closed while resting.
            shader.m_173356_("Blink").m_5985_(Mth.m_14179_(resting, blink, 1f));
            // Block and sky light levels from the packed light value.
            shader.m_173356_("YurtLight").m_7971_((light & 65535) / 16, (light >>> 16) / 16);
            for (int i = 0; i < MATERIALS; i++) {
                // Render-type setup and teardown wrap each draw, and the finally block always
                // unbinds the buffer and clears the state, even when a draw throws.
                TYPES[i].m_110185_();
                try { GPU[i].m_85921_(); GPU[i].m_253207_(stack.m_85850_().m_252922_(), RenderSystem.getProjectionMatrix(), shader); }
                finally { VertexBuffer.m_85931_(); TYPES[i].m_110188_(); }
            }
            if (!entity.m_21205_().m_41619_()) { stack.m_85836_(); // Move into the hand bone's space.
                // Reads bone 9 after the rig's pose call earlier in this frame; the normal matrix
                // is multiplied as well so lighting follows the bone.
                stack.m_252931_(rig.matrices[9]); stack.m_85850_().m_252943_().mul(new Matrix3f(rig.matrices[9]));
                stack.m_85837_(TraderRig.PIVOT[9][0], TraderRig.PIVOT[9][1]-.015, TraderRig.PIVOT[9][2]-.035); stack.m_252781_(Axis.f_252529_.m_252977_(-90f)); stack.m_252781_(Axis.f_252436_.m_252977_(180f));
                // Offsets to the bone's pivot, turns the item upright and scales it to 70%.
                stack.m_85841_(.7f, .7f, .7f);
                Minecraft.m_91087_().m_91291_().m_269128_(entity.m_21205_(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, light,
                        OverlayTexture.f_118083_, stack, source, entity.m_9236_(), entity.m_19879_()); stack.m_85849_();
            }
        } finally { stack.m_85849_(); }
        super.m_7392_(entity, yaw, partialTick, stack, source, light);
    }
    private static final Logger LOG = LogUtils.getLogger();
}
