// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.EnumProperty: property over enum constants.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
	private final List<T> values;

	protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
		super(name, clazz);
		this.values = List.copyOf(values);
	}

	public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> clazz) {
		return new EnumProperty<>(name, clazz, Arrays.asList(clazz.getEnumConstants()));
	}

	@Override public Collection<T> m_6908_() { return values; }
	/**
	 * Lower-cased constant name; vanilla uses the value's serialized name instead.
	 */
	@Override public String m_6940_(T value) { return value.name().toLowerCase(Locale.ROOT); }
	@Override public Optional<T> m_6215_(String value) {
		for (T t : values) if (m_6940_(t).equals(value)) return Optional.of(t);
		return Optional.empty();
	}
}
