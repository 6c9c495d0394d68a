// Stand-in for Minecraft's net.minecraft.core.Holder: a value, optionally with its registry key.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
	T m_203334_();
	Optional<ResourceKey<T>> m_203543_();

	class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private final T value;

		public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

		public ResourceKey<T> m_205785_() { return key; }
		@Override public T m_203334_() { return value; }
		@Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
		@Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
	}
}
