// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack: a stack of model and normal matrices (joml).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
	}

	public void m_85837_(double x, double y, double z) {
		m_252880_((float) x, (float) y, (float) z);
	}

	public void m_252880_(float x, float y, float z) {
		poses.getLast().pose.translate(x, y, z);
	}

	/**
	 * Normals get plain reciprocals, without the real method's inverse-cube-root rescaling.
	 */
	public void m_85841_(float x, float y, float z) {
		Pose p = poses.getLast();
		p.pose.scale(x, y, z);
		if (x == y && y == z) {
			if (x < 0) p.normal.scale(-1);
		} else p.normal.scale(inv(x), inv(y), inv(z));
	}

	private static float inv(float v) {
		return v == 0 ? 0 : 1 / v;
	}

	public void m_252781_(Quaternionf q) {
		Pose p = poses.getLast();
		p.pose.rotate(q);
		p.normal.rotate(q);
	}

	public void m_252931_(Matrix4f m) {
		poses.getLast().pose.mul(m);
	}

	public void m_85836_() {
		Pose p = poses.getLast();
		poses.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal)));
	}

	/**
	 * Keeps the base pose; the real popPose removes it and leaves the stack empty.
	 */
	public void m_85849_() {
		if (poses.size() > 1) poses.removeLast();
	}

	public Pose m_85850_() {
		return poses.getLast();
	}

	// clear(): true when only the base pose is left (balanced pushes and pops)
	public boolean m_85851_() {
		return poses.size() == 1;
	}

	public int depth() {
		return poses.size();
	}

	public static final class Pose {
		final Matrix4f pose;
		final Matrix3f normal;

		Pose(Matrix4f pose, Matrix3f normal) {
			this.pose = pose;
			this.normal = normal;
		}

		public Matrix4f m_252922_() {
			return pose;
		}

		public Matrix3f m_252943_() {
			return normal;
		}
	}
}
