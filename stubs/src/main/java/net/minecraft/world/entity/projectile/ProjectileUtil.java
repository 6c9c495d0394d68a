// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ProjectileUtil: ray tests against entity boxes.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
	public static EntityHitResult m_37304_(Level level, Entity self, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) {
		return m_150175_(level, self, from, to, area, filter, 0.3F);
	}

	public static EntityHitResult m_150175_(Level level, Entity self, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, float inflate) {
		double best = Double.MAX_VALUE;
		Entity hit = null;
		for (Entity e : level.m_6249_(self, area, filter)) {
			Optional<Vec3> at = e.m_20191_().m_82400_(inflate).m_82371_(from, to);
			if (at.isPresent()) {
				double d = from.m_82557_(at.get());
				if (d < best) {
					best = d;
					hit = e;
				}
			}
		}
		return hit == null ? null : new EntityHitResult(hit);
	}

	public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, double maxDistSqr) {
		double best = maxDistSqr;
		Entity hit = null;
		Vec3 pos = null;
		for (Entity e : shooter.m_9236_().m_6249_(shooter, area, filter)) {
			// Boxes are not grown by each entity's pick radius here, unlike Minecraft.
			AABB box = e.m_20191_();
			Optional<Vec3> at = box.m_82371_(from, to);
			if (box.m_82390_(from)) {
				if (best >= 0.0) {
					hit = e;
					pos = at.orElse(from);
					best = 0.0;
				}
			} else if (at.isPresent()) {
				double d = from.m_82557_(at.get());
				// Minecraft's same-vehicle rule is missing: an entity riding with the shooter is
				// not treated specially here.
				if (d < best || best == 0.0 && hit == null) {
					best = d;
					hit = e;
					pos = at.get();
				}
			}
		}
		return hit == null ? null : new EntityHitResult(hit, pos);
	}
}
