// Stand-in for Minecraft's net.minecraft.world.entity.EntityDimensions: an entity's width and height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class EntityDimensions {
	public final float f_20377_;
	public final float f_20378_;
	public final boolean f_20379_;

	public EntityDimensions(float width, float height, boolean fixed) {
		this.f_20377_ = width;
		this.f_20378_ = height;
		this.f_20379_ = fixed;
	}

	public AABB m_20384_(double x, double y, double z) {
		float w = f_20377_ / 2.0F;
		return new AABB(x - w, y, z - w, x + w, y + f_20378_, z + w);
	}
	public EntityDimensions m_20388_(float scale) { return m_20390_(scale, scale); }
	public EntityDimensions m_20390_(float w, float h) { return f_20379_ || w == 1.0F && h == 1.0F ? this : m_20395_(f_20377_ * w, f_20378_ * h); }
	public static EntityDimensions m_20395_(float w, float h) { return new EntityDimensions(w, h, false); }
	@Override public String toString() { return "EntityDimensions w=" + f_20377_ + ", h=" + f_20378_ + ", fixed=" + f_20379_; }
}
