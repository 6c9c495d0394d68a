// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property: a named block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
	private final Class<T> clazz;
	private final String name;

	protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }

	public String m_61708_() { return name; }
	public Class<T> m_61709_() { return clazz; }
	public abstract Collection<T> m_6908_();
	public abstract String m_6940_(T value);
	public abstract Optional<T> m_6215_(String value);

	@SuppressWarnings("unchecked")
	public String nameOf(Comparable<?> value) { return m_6940_((T) value); }

	// Vanilla semantics: properties with the same name, value class and values are equal.
	@Override public boolean equals(Object o) {
		return this == o || o instanceof Property<?> p && name.equals(p.name) && clazz == p.clazz && m_6908_().equals(p.m_6908_());
	}

	@Override public int hashCode() { return 31 * (31 * name.hashCode() + clazz.hashCode()) + m_6908_().hashCode(); }

	@Override public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + m_6908_() + "}"; }
}
