// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart: a posed part with box cubes and children.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Stream;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.Direction;

public final class ModelPart {
	public float f_104200_; // x
	public float f_104201_; // y
	public float f_104202_; // z
	public float f_104203_; // xRot
	public float f_104204_; // yRot
	public float f_104205_; // zRot
	public float f_233553_ = 1; // xScale
	public float f_233554_ = 1; // yScale
	public float f_233555_ = 1; // zScale
	public boolean f_104207_ = true; // visible
	public boolean f_233556_; // skipDraw
	private final List<Cube> cubes;
	private final Map<String, ModelPart> children;
	private PartPose initialPose = PartPose.f_171404_;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
		this.cubes = cubes;
		this.children = children;
	}

	public void m_233560_(PartPose pose) {
		initialPose = pose;
	}

	public void m_233569_() {
		m_171322_(initialPose);
	}

	public void m_171322_(PartPose pose) {
		f_104200_ = pose.x;
		f_104201_ = pose.y;
		f_104202_ = pose.z;
		f_104203_ = pose.xRot;
		f_104204_ = pose.yRot;
		f_104205_ = pose.zRot;
		f_233553_ = f_233554_ = f_233555_ = 1;
	}

	public void m_104315_(ModelPart other) {
		f_233553_ = other.f_233553_;
		f_233554_ = other.f_233554_;
		f_233555_ = other.f_233555_;
		f_104203_ = other.f_104203_;
		f_104204_ = other.f_104204_;
		f_104205_ = other.f_104205_;
		f_104200_ = other.f_104200_;
		f_104201_ = other.f_104201_;
		f_104202_ = other.f_104202_;
	}

	public ModelPart m_171324_(String name) {
		ModelPart p = children.get(name);
		if (p == null) throw new NoSuchElementException("Can't find part " + name);
		return p;
	}

	public void m_104301_(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
		m_104306_(pose, consumer, light, overlay, 1, 1, 1, 1);
	}

	public void m_104306_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
		if (!f_104207_ || cubes.isEmpty() && children.isEmpty()) return;
		pose.m_85836_();
		m_104299_(pose);
		if (!f_233556_) for (Cube cube : cubes) cube.m_171332_(pose.m_85850_(), consumer, light, overlay, r, g, b, a);
		for (ModelPart child : children.values()) child.m_104306_(pose, consumer, light, overlay, r, g, b, a);
		pose.m_85849_();
	}

	public void m_104299_(PoseStack pose) {
		pose.m_252880_(f_104200_ / 16F, f_104201_ / 16F, f_104202_ / 16F);
		if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0)
			pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
		if (f_233553_ != 1 || f_233554_ != 1 || f_233555_ != 1) pose.m_85841_(f_233553_, f_233554_, f_233555_);
	}

	public Stream<ModelPart> m_171331_() {
		return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
	}

	public Map<String, ModelPart> children() {
		return children;
	}

	// A box in pixel units; renders one quad (4 vertices) per visible face.
	public static class Cube {
		private final float minX, minY, minZ, maxX, maxY, maxZ;
		private final float u, v, texW, texH, dx, dy, dz;
		private final Set<Direction> faces;

		public Cube(int texU, int texV, float x, float y, float z, float w, float h, float d, float growX, float growY, float growZ,
				boolean mirror, float texScaleU, float texScaleV, Set<Direction> visibleFaces) {
			minX = x - growX;
			minY = y - growY;
			minZ = z - growZ;
			maxX = x + w + growX;
			maxY = y + h + growY;
			maxZ = z + d + growZ;
			u = texU;
			v = texV;
			texW = texScaleU;
			texH = texScaleV;
			dx = w;
			dy = h;
			dz = d;
			faces = visibleFaces;
		}

		public void m_171332_(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
			for (Direction face : faces) {
				float[][] c = corners(face);
				// Every face samples one rectangle from (u, v), as wide as the larger of width and
				// depth and as tall as the larger of height and depth, and the mirror flag is
				// ignored, while the game's Cube gives each face its own region of the box unwrap
				// and mirrors when asked; for u 40, v 16, a 4x12x4 box and a 64x64 texture, each
				// face here gets u 0.625 to 0.6875 and v 0.25 to 0.4375.
				float u0 = u / texW, v0 = v / texH, u1 = (u + Math.max(dx, dz)) / texW, v1 = (v + Math.max(dy, dz)) / texH;
				float[][] uv = {{u1, v0}, {u0, v0}, {u0, v1}, {u1, v1}};
				for (int i = 0; i < 4; i++)
					consumer.m_252986_(pose.m_252922_(), c[i][0] / 16F, c[i][1] / 16F, c[i][2] / 16F).m_85950_(r, g, b, a)
							.m_7421_(uv[i][0], uv[i][1]).m_86008_(overlay).m_85969_(light)
							.m_252939_(pose.m_252943_(), face.m_122429_(), face.m_122430_(), face.m_122431_()).m_5752_();
			}
		}

		private float[][] corners(Direction face) {
			switch (face) {
			case DOWN:
				return new float[][] {{maxX, minY, maxZ}, {minX, minY, maxZ}, {minX, minY, minZ}, {maxX, minY, minZ}};
			case UP:
				return new float[][] {{maxX, maxY, minZ}, {minX, maxY, minZ}, {minX, maxY, maxZ}, {maxX, maxY, maxZ}};
			case NORTH:
				return new float[][] {{minX, minY, minZ}, {maxX, minY, minZ}, {maxX, maxY, minZ}, {minX, maxY, minZ}};
			case SOUTH:
				return new float[][] {{maxX, minY, maxZ}, {minX, minY, maxZ}, {minX, maxY, maxZ}, {maxX, maxY, maxZ}};
			case WEST:
				return new float[][] {{minX, minY, maxZ}, {minX, minY, minZ}, {minX, maxY, minZ}, {minX, maxY, maxZ}};
			default:
				return new float[][] {{maxX, minY, minZ}, {maxX, minY, maxZ}, {maxX, maxY, maxZ}, {maxX, maxY, minZ}};
			}
		}
	}
}
