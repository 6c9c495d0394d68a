// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateHolder: owner plus an immutable property map.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
	protected final O f_61112_;
	private final Map<Property<?>, Comparable<?>> values;
	Map<Map<Property<?>, Comparable<?>>, S> table;

	protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
		this.f_61112_ = owner;
		this.values = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(values));
	}

	public Collection<Property<?>> m_61147_() { return values.keySet(); }
	public Map<Property<?>, Comparable<?>> m_61148_() { return values; }
	public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

	public <T extends Comparable<T>> T m_61143_(Property<T> property) {
		Comparable<?> v = values.get(property);
		if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + f_61112_);
		return property.m_61709_().cast(v);
	}

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
		Comparable<?> old = values.get(property);
		if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + f_61112_);
		if (old.equals(value)) return (S) this;
		Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
		next.put(property, value);
		S s = table == null ? null : table.get(next);
		if (s == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + f_61112_ + ", it is not an allowed value");
		return s;
	}

	public <T extends Comparable<T>> S m_61122_(Property<T> property) {
		T cur = m_61143_(property);
		java.util.List<T> all = new java.util.ArrayList<>(property.m_6908_());
		return m_61124_(property, all.get((all.indexOf(cur) + 1) % all.size()));
	}

	@Override public String toString() {
		String s = String.valueOf(f_61112_);
		if (values.isEmpty()) return s;
		return s + values.entrySet().stream().map(e -> e.getKey().m_61708_() + "=" + e.getKey().nameOf(e.getValue())).collect(Collectors.joining(",", "[", "]"));
	}
}
