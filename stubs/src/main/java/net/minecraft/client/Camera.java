// Stand-in for Minecraft's net.minecraft.client.Camera: position and rotation set by the host each frame.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
	private Vec3 position = new Vec3(0, 0, 0);
	private float xRot, yRot;
	private Entity entity;

	public Vec3 m_90583_() {
		return position;
	}

	public void m_90581_(Vec3 pos) {
		position = pos;
	}

	public void m_90572_(float yRot, float xRot) {
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public void setEntity(Entity e) {
		entity = e;
	}
}
