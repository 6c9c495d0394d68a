// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData: an entity's synced values (one copy, shared by both sides).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
	private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
	private final Entity entity;
	private final Map<Integer, DataItem<?>> items = new HashMap<>();
	private boolean dirty;
	// stand-in hook: called after a value changes (the entity helper/host may use it for onSyncedDataUpdated)
	public Consumer<EntityDataAccessor<?>> onChange;

	public SynchedEntityData(Entity entity) { this.entity = entity; }

	public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
		int id = next(clazz);
		// No upper limit is enforced, while Minecraft throws when an id exceeds 254.
		ID_COUNTS.put(clazz, id + 1);
		return serializer.m_135021_(id);
	}

	private static int next(Class<?> c) {
		if (ID_COUNTS.containsKey(c)) return ID_COUNTS.get(c);
		Class<?> s = c.getSuperclass();
		return s == null || s == Object.class ? 0 : next(s);
	}

	public Entity entity() { return entity; }

	public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
		if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
		items.put(key.m_135015_(), new DataItem<>(key, value));
	}

	@SuppressWarnings("unchecked")
	private <T> DataItem<T> item(EntityDataAccessor<T> key) {
		DataItem<T> i = (DataItem<T>) items.get(key.m_135015_());
		if (i == null) throw new IllegalArgumentException("Unknown synced data " + key + " for " + entity);
		return i;
	}

	public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }
	public <T> void m_135381_(EntityDataAccessor<T> key, T value) { m_276349_(key, value, false); }

	public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
		DataItem<T> i = item(key);
		if (force || !Objects.equals(value, i.value)) {
			i.value = value; i.dirty = true; dirty = true;
			// Minecraft calls the entity's onSyncedDataUpdated directly here; this stub reaches it
			// only through onChange, which is null unless set.
			if (onChange != null) onChange.accept(key);
		}
	}

	public static class DataItem<T> {
		final EntityDataAccessor<T> accessor;
		T value;
		boolean dirty;

		public DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.value = value; }
	}
}
