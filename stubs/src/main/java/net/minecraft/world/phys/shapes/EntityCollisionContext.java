// Stand-in for Minecraft's net.minecraft.world.phys.shapes.EntityCollisionContext: collision context of an entity.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
	protected static final CollisionContext f_82868_ = new EntityCollisionContext(null);
	private final Entity entity;

	protected EntityCollisionContext(Entity entity) { this.entity = entity; }

	/**
	 * Always false; Minecraft tracks the entity descending.
	 */
	@Override public boolean m_6226_() { return false; }
}
