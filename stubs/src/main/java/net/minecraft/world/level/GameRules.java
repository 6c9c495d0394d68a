// Stand-in for Minecraft's net.minecraft.world.level.GameRules: named boolean/int rules with defaults.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameRules {
	private static final Map<String, Key<?>> KEYS = new LinkedHashMap<>();
	/**
	 * Only five rules exist here, while vanilla defines many more, each with its own default.
	 */
	public static final Key<BooleanValue> f_46132_ = bool("mobGriefing", true);
	public static final Key<BooleanValue> f_46133_ = bool("keepInventory", false);
	public static final Key<BooleanValue> f_46136_ = bool("doTileDrops", true);
	public static final Key<BooleanValue> f_46140_ = bool("doDaylightCycle", true);
	public static final Key<IntegerValue> f_46143_ = integer("randomTickSpeed", 3);

	private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

	public GameRules() {
		for (Key<?> k : KEYS.values()) rules.put(k, k.def instanceof Boolean b ? new BooleanValue(b) : new IntegerValue((Integer) k.def));
	}

	private static Key<BooleanValue> bool(String id, boolean def) { Key<BooleanValue> k = new Key<>(id, def); KEYS.put(id, k); return k; }

	private static Key<IntegerValue> integer(String id, int def) { Key<IntegerValue> k = new Key<>(id, def); KEYS.put(id, k); return k; }

	@SuppressWarnings("unchecked")
	public <T extends Value<T>> T m_46170_(Key<T> key) { return (T) rules.get(key); }

	public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }

	public int m_46215_(Key<IntegerValue> key) { return m_46170_(key).m_46288_(); }

	// Host: `gamerule NAME VALUE`; false for an unknown rule.
	public boolean standinSet(String name, String value) {
		Key<?> k = KEYS.get(name);
		if (k == null) return false;
		Value<?> v = rules.get(k);
		if (v instanceof BooleanValue b) b.value = Boolean.parseBoolean(value);
		else ((IntegerValue) v).value = Integer.parseInt(value);
		return true;
	}

	public static java.util.Set<String> standinNames() { return KEYS.keySet(); }

	public String standinGet(String name) { Key<?> k = KEYS.get(name); return k == null ? null : String.valueOf(rules.get(k)); }

	public static final class Key<T extends Value<T>> {
		final String id;
		final Object def;

		Key(String id, Object def) { this.id = id; this.def = def; }

		@Override
		public String toString() { return id; }
	}

	public abstract static class Value<T extends Value<T>> {
	}

	public static class BooleanValue extends Value<BooleanValue> {
		boolean value;

		BooleanValue(boolean value) { this.value = value; }

		public boolean m_46223_() { return value; }

		@Override
		public String toString() { return String.valueOf(value); }
	}

	public static class IntegerValue extends Value<IntegerValue> {
		int value;

		IntegerValue(int value) { this.value = value; }

		public int m_46288_() { return value; }

		@Override
		public String toString() { return String.valueOf(value); }
	}
}
