// Stand-in for Minecraft's net.minecraft.world.level.EntityGetter: entity queries by box, class and player.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
	List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter);

	List<? extends Player> m_6907_();

	@SuppressWarnings("unchecked")
	default <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> out = new ArrayList<>();
		for (Entity e : m_6249_(null, box, e -> type.isInstance(e) && filter.test((T) e))) out.add((T) e);
		return out;
	}

	default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

	default List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> !e.m_5833_()); }

	default Player m_46003_(UUID id) {
		for (Player p : m_6907_()) if (id.equals(p.m_20148_())) return p;
		return null;
	}

	default Player m_45924_(double x, double y, double z, double range, boolean survivalOnly) {
		Player best = null;
		double bd = Double.MAX_VALUE;
		for (Player p : m_6907_()) {
			if (p.m_5833_() || survivalOnly && p.m_7500_()) continue;
			double d = p.m_20275_(x, y, z);
			if ((range < 0 || d < range * range) && d < bd) { bd = d; best = p; }
		}
		return best;
	}

	default Player m_45930_(Entity entity, double range) { return m_45924_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), range, false); }
}
