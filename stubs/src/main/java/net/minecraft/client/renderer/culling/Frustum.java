// Stand-in for Minecraft's net.minecraft.client.renderer.culling.Frustum: everything is considered visible.
package net.minecraft.client.renderer.culling;

import org.joml.Matrix4f;

import net.minecraft.world.phys.AABB;

public class Frustum {
	private double camX, camY, camZ;

	public Frustum() {
	}

	public Frustum(Matrix4f modelView, Matrix4f projection) {
	}

	public void m_113002_(double x, double y, double z) {
		camX = x;
		camY = y;
		camZ = z;
	}

	/**
	 * Always visible; Minecraft tests the box against the frustum planes.
	 */
	public boolean m_113029_(AABB box) {
		return true;
	}
}
