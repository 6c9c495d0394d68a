/*
 * Draws a preview entity from five mesh buffers that are read from gzip resources on first render
 * and kept in static arrays shared by every instance. Each frame it positions the matrix stack,
 * passes the rig's bone matrices and face values to the static shader, and draws each buffer under
 * its own render type. A load failure releases every buffer and sets a flag, and drawing then
 * stays off until clear() is called. Nothing is drawn until the shader field has been assigned. In
 * farm poses 3 to 7 the held tool is also drawn, attached to bone 10's transform.
 */
package kz.evnovo.kiiz;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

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

import org.joml.Matrix4f;
import org.slf4j.Logger;

/** Renders the girl preview entity from GPU meshes skinned by the bone matrices of {@link GirlRig}. */
public final class PreviewGirlRenderer extends EntityRenderer<PreviewGirlEntity> {
	/**
	 * Index i in the parallel arrays pairs resource i.bin.gz with render type i; index 0 is the
	 * only one drawn with FaceFactor 1.
	 */
	private static final int MATERIALS = 5;
	private static final VertexBuffer[] GPU = new VertexBuffer[MATERIALS];
	private static final RenderType[] TYPES = new RenderType[MATERIALS];
	/**
	 * Set after a load error and cleared only by clear(), so a broken model is not reloaded every
	 * frame.
	 */
	private static boolean failed;
	/**
	 * Package-private and assigned outside this class; rendering returns early while it is null.
	 */
	static ShaderInstance shader;
	private static GirlRig rig;
	private static final Logger LOG = LogUtils.getLogger();

	static {
		// Render types are built once, at class initialisation, one per material.
		for (int i = 0; i < MATERIALS; i++) TYPES[i] = RenderType.m_110458_(texture(i));
	}

	private static ResourceLocation texture(int material) {
		return new ResourceLocation("kiizui", "textures/entity/girl_preview/0.png");
	}

	public PreviewGirlRenderer(EntityRendererProvider.Context context) { super(context); this.f_114477_ = 0.35F; }

	/**
	 * Closes and drops every uploaded buffer and the rig so the next render reloads them all, and
	 * resets the failure flag so loading is tried again.
	 */
	static void clear() {
		for (int i = 0; i < MATERIALS; i++) {
			if (GPU[i] != null) { GPU[i].close(); GPU[i] = null; }
		}
		failed = false;
		rig = null;
	}

	/**
	 * Slots that already hold a buffer are skipped, so after the first successful call this only
	 * checks for nulls. A missing resource throws, and the caller turns that into clear() plus the
	 * failure flag.
	 */
	private static void load() throws IOException {
		if (rig == null) rig = new GirlRig();
		for (int i = 0; i < MATERIALS; i++) {
			if (GPU[i] != null) continue;
			String resource = "/assets/kiizui/models/girl_preview/" + i + ".bin.gz";
			try (InputStream input = PreviewGirlRenderer.class.getResourceAsStream(resource)) {
				if (input == null) throw new IOException("Missing " + resource);
				GPU[i] = ModelMeshUpload.load(input);
			}
		}
	}

	@Override public ResourceLocation m_5478_(PreviewGirlEntity entity) { return texture(0); }

	@Override
	public void m_7392_(PreviewGirlEntity entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int light) {
		if (failed || shader == null) return;
		// Any exception during upload disables the preview instead of leaving a partly loaded set
		// of buffers to be drawn.
		try { load(); } catch (Exception error) { clear(); failed = true; LOG.error("AzaCraft girl preview model could not load", error); return; }
		poseStack.m_85836_();
		// groundSit blends 0..1 toward the ground-sit pose; at 1 the body is shifted back 0.97, up 0.22
		// and tipped 90 degrees.
		float groundSit = Mth.m_14179_(partialTick, entity.groundSitOld, entity.groundSit);
		// While riding a CarEntity the body turns with the car's interpolated rotation rather than
		// the entity's own body rotation.
		float bodyYaw = entity.m_20202_() instanceof CarEntity car ? Mth.m_14189_(partialTick, car.f_19859_, car.m_146908_()) : Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
		poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
		// The yaw is applied first, so this offset is measured in the body's facing frame. At
		// groundSit 0.5 the body moves up 0.11 and back 0.485 and is tipped 45 degrees.
		poseStack.m_85837_(0.0D, 0.22D * groundSit, -0.97D * groundSit);
		poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F * groundSit));
		float scale = entity.m_20202_() instanceof CarEntity ? 0.82F : 0.9F;
		poseStack.m_85841_(scale, scale, scale);
		try {
			// The pose is a flat float array of 16 floats per bone, so bone 10's matrix occupies
			// 160..175.
			float[] pose = rig.pose(entity, partialTick);
			shader.m_173356_("Bones").m_5941_(pose);
			// Ticks become seconds (20 per second), offset by id*0.37 so separate entities blink
			// out of step, then wrapped into a 4-second cycle.
			float time = (entity.f_19797_ + partialTick) / 20.0F + entity.m_19879_() * 0.37F;
			time %= 4.0F;
			// Closed-eye amount: 0 outside 2.1..2.36, rising over 0.08 s, held at 1 until 2.24,
			// then falling over 0.12 s. For example, time 2.14 gives 0.5, and 2.30 gives
			// (2.36-2.30)/0.12 = 0.5.
			float blink = time < 2.1F || time > 2.36F ? 0.0F : time < 2.18F ? (time - 2.1F) / 0.08F : time <= 2.24F ? 1.0F : (2.36F - time) / 0.12F;
			// Eyes are forced fully shut as groundSit reaches 1.
			shader.m_173356_("Blink").m_5985_(Mth.m_14179_(groundSit, blink, 1.0F));
			shader.m_173356_("Talk").m_5985_(GirlVoiceEnvelope.amplitude(entity, partialTick));
			int spoken = entity.voiceClip();
			// Quest stage 1 takes priority with -0.45; otherwise voice clips 2 and 3 give 1.0, and
			// everything else gives 0.
			float mood = entity.questStage() == 1 ? -0.45F : spoken == 2 || spoken == 3 ? 1.0F : 0.0F;
			shader.m_173356_("Mood").m_5985_(mood);
			// Splits packed light into its low and high 16-bit halves and divides each by 16. For
			// example, 0xF000F0 becomes (15, 15).
			shader.m_173356_("YurtLight").m_7971_((light & 0xffff) / 16, (light >>> 16) / 16);
			for (int i = 0; i < MATERIALS; i++) {
				// Each material sets up its own render state, and FaceFactor is 1 only for
				// material 0.
				TYPES[i].m_110185_();
				shader.m_173356_("FaceFactor").m_5985_(i == 0 ? 1.0F : 0.0F);
				try {
					GPU[i].m_85921_();
					// Draws with the stack's current pose matrix; the finally block unbinds the
					// buffer and clears the render state even if drawing throws.
					GPU[i].m_253207_(poseStack.m_85850_().m_252922_(), RenderSystem.getProjectionMatrix(), shader);
				} finally { VertexBuffer.m_85931_(); TYPES[i].m_110188_(); }
			}
			// Hold the farm tool at bone 10 during farm poses 3..7.
			int farmPose = entity.farmPose();
			// An empty tool stack draws nothing, even in a farm pose.
			if (farmPose >= 3 && farmPose <= 7 && !entity.farmTool().m_41619_()) {
				poseStack.m_85836_();
				try {
					// Applies bone 10's skinning matrix so the tool follows the animated hand.
					poseStack.m_252931_(new Matrix4f().set(Arrays.copyOfRange(pose, 160, 176)));
					GirlRig.Bone hand = rig.bones.get(10);
					// Moves to the bone's rest position, 0.08 lower, before flipping the item and
					// shrinking it to 0.55.
					poseStack.m_85837_(hand.x(), hand.y() - 0.08D, hand.z());
					poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0F));
					poseStack.m_85841_(0.55F, 0.55F, 0.55F);
					Minecraft.m_91087_().m_91291_().m_269128_(entity.farmTool(), ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, poseStack, bufferSource, entity.m_9236_(), entity.m_19879_());
				} finally { poseStack.m_85849_(); }
			}
		} finally { poseStack.m_85849_(); }
		// Called after the outer pop, so the base renderer receives the caller's stack unchanged.
		super.m_7392_(entity, yaw, partialTick, poseStack, bufferSource, light);
	}
}
