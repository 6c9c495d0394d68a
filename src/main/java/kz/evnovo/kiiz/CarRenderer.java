/*
 * Draws the car from a bone hierarchy read out of a JSON model. The Model constructor bakes the
 * bones into nested ModelParts and indexes each part by name. Each frame, m_6973_ resets the parts
 * and poses the wheels, steering wheel, doors and body bob from interpolated entity fields. It
 * then calls build, which hides, shrinks or moves part groups according to assembly progress.
 * Glass and headlights are drawn separately by details.
 */
package kz.evnovo.kiiz;

import com.google.gson.Gson;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class CarRenderer extends MobRenderer<CarEntity, CarRenderer.Model> {
	private static final ResourceLocation TEX = new ResourceLocation("kiizui", "textures/entity/tulpar.png");
	public CarRenderer(EntityRendererProvider.Context c) {
		super(c, new Model(), 1.35f);
		// This layer calls details only once CarAssembly.progress reaches .9, so glass and
		// headlights stay hidden while the car is being assembled.
		m_115326_(new RenderLayer<>(this) {
			public void m_6494_(PoseStack p, MultiBufferSource b, int l, CarEntity e, float s, float r, float t, float a, float yaw, float pitch) {
				if (CarAssembly.progress(e, t) >= .9f) m_117386_().details(p, b, l, e.headlightsOn());
			}
		});
	}
	protected void m_7546_(CarEntity e, PoseStack s, float f) { s.m_85841_(CarEntity.MODEL_SCALE, CarEntity.MODEL_SCALE, CarEntity.MODEL_SCALE); }
	public ResourceLocation m_5478_(CarEntity e) { return TEX; }
	protected float m_6441_(CarEntity e) { return 0; }
	protected void m_7523_(CarEntity e, PoseStack s, float a, float y, float t) { s.m_252781_(Axis.f_252436_.m_252977_(180f - Mth.m_14189_(t, e.f_19859_, e.m_146908_()))); }

	public static final class Model extends HierarchicalModel<CarEntity> {
		private final ModelPart root; private final Map<String, ModelPart> parts = new HashMap<>(); private final Map<String, String> parents = new HashMap<>();
		public Model() {
			try (InputStream source = CarRenderer.class.getResourceAsStream("/assets/kiizui/models/tulpar.json")) {
				Bone[] bones = new Gson().fromJson(new InputStreamReader(Objects.requireNonNull(source), StandardCharsets.UTF_8), Bone[].class);
				Map<String, List<Bone>> children = new HashMap<>();
				// Bones are grouped by parent name, and the first bone with an empty parent
				// becomes the top bone under the wrapper part named root.
				for (Bone b : bones) children.computeIfAbsent(b.parent, k -> new ArrayList<>()).add(b);
				for (Bone b : bones) parents.put(b.name, b.parent);
				root = new ModelPart(List.of(), Map.of("root", bake(children.get("").get(0), children)));
				parts.forEach((n, p) -> { if (n.startsWith("glass")) p.f_104207_ = false; });
			} catch (IOException e) { throw new IllegalStateException(e); }
		}
		/**
		 * Bakes children first, in file order, and stores every part in parts by bone name. The
		 * bone offset becomes both the current pose and the initial pose.
		 */
		private ModelPart bake(Bone b, Map<String, List<Bone>> children) {
			Map<String, ModelPart> kids = new LinkedHashMap<>();
			for (Bone k : children.getOrDefault(b.name, List.of())) kids.put(k.name, bake(k, children));
			ModelPart p = new ModelPart(b.mesh.length == 0 ? List.of() : List.of(new SculptedMeshCube(b.mesh)), kids);
			PartPose rest = PartPose.m_171419_(b.offset[0], b.offset[1], b.offset[2]);
			p.m_233560_(rest); p.m_171322_(rest); parts.put(b.name, p); return p;
		}
		public ModelPart m_142109_() { return root; }
		/**
		 * Recurses to the top ancestor before applying anything, so transforms apply from
		 * outermost to innermost. It stops at a null or empty parent name.
		 */
		private void parentPose(String n, PoseStack s) { String p = parents.get(n); if (p == null || p.isEmpty()) return; parentPose(p, s); parts.get(p).m_104299_(s); }
		/**
		 * Visibility is forced on only for this draw and then restored, which lets glass hidden in
		 * the main pass be drawn here through its own buffer.
		 */
		private void render(String n, PoseStack s, VertexConsumer c, int l) { s.m_85836_(); parentPose(n, s); ModelPart p = parts.get(n); boolean v = p.f_104207_; p.f_104207_ = true; p.m_104301_(s, c, l, OverlayTexture.f_118083_); p.f_104207_ = v; s.m_85849_(); }
		void details(PoseStack s, MultiBufferSource b, int l, boolean headlights) {
			if (headlights) render("lights", s, b.m_6299_(RenderType.m_110488_(TEX)), 0xF000F0);
			VertexConsumer glass = CarGlass.buffer(); for (String n : parts.keySet()) if (n.startsWith("glass")) render(n, s, glass, l);
		}
		public void m_6973_(CarEntity e, float walk, float speed, float age, float yaw, float pitch) {
			// The reset to initial poses is needed because the bob and build add to positions with
			// +=, so without it the offsets would pile up every frame. t is the tick fraction,
			// clamped to 0..1.
			root.m_171331_().forEach(ModelPart::m_233569_); float t = Mth.m_14036_(age - e.f_19797_, 0, 1);
			float steer = Mth.m_14179_(t, e.previousSteering, e.steering), wheel = Mth.m_14179_(t, e.previousWheelAngle, e.wheelAngle);
			// Only wheelFL and wheelFR contain F, so only the front wheels steer. These bone names
			// must exist in the JSON, or parts.get returns null.
			for (String n : new String[] { "wheelFL", "wheelFR", "wheelRL", "wheelRR" }) { parts.get(n).f_104203_ = wheel; if (n.contains("F")) parts.get(n).f_104204_ = -steer; }
			parts.get("steering").f_104205_ = steer * 2f;
			parts.get("doorL").f_104204_ = Mth.m_14179_(t, e.previousDoor[0], e.door[0]) * 1.1f;
			parts.get("doorR").f_104204_ = -Mth.m_14179_(t, e.previousDoor[1], e.door[1]) * 1.1f;
			parts.get("doorRearL").f_104204_ = Mth.m_14179_(t, e.previousDoor[2], e.door[2]) * 1.1f;
			parts.get("doorRearR").f_104204_ = -Mth.m_14179_(t, e.previousDoor[3], e.door[3]) * 1.1f;
			// Bob amplitude is .3 times horizontal speed, capped at .09: a speed of .2 gives .06,
			// and a speed of .3 or more gives .09.
			float horizontalSpeed = (float) e.m_20184_().m_165924_(); parts.get("body").f_104201_ += Mth.m_14031_(age * .65f) * Math.min(.09f, horizontalSpeed * .3f);
			build(CarAssembly.progress(e, t));
		}
		/**
		 * Each group reads its own window of progress: wheels from 0 to .38, shell from .18 to
		 * .72, doors from .58 to .92. A phase of 0 hides the group, and scales never drop below
		 * .01.
		 */
		void build(float p) {
			float shell = YurtBuildTimeline.phase(p, .18f, .72f);
			float wheels = YurtBuildTimeline.phase(p, 0f, .38f);
			float doors = YurtBuildTimeline.phase(p, .58f, .92f);
			ModelPart body = parts.get("body"); body.f_104207_ = shell > 0; body.f_233554_ = Math.max(.01f, shell);
			for (String n : new String[] { "wheelFL", "wheelFR", "wheelRL", "wheelRR" }) {
				ModelPart w = parts.get(n); w.f_104207_ = wheels > 0;
				// Unfinished wheels sit further out in the direction of their rest x and are
				// shifted along y. At a wheels phase of .5, that is 5 units out and 2.5 along y.
				w.f_104200_ += Math.signum(w.f_104200_) * 10f * (1f - wheels); w.f_104201_ += 5f * (1f - wheels);
				float s = Math.max(.01f, wheels); w.f_233555_ = s; w.f_233554_ = s; w.f_233553_ = s;
			}
			for (String n : new String[] { "doorL", "doorR", "doorRearL", "doorRearR" }) { ModelPart d = parts.get(n); d.f_104207_ = doors > 0; d.f_104200_ += Math.signum(d.f_104200_) * 8f * (1f - doors); }
		}
	}
	static final class Bone { String name, parent; float[] offset; float[][][] mesh; }
}
