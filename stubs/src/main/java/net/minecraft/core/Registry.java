// Stand-in for Minecraft's net.minecraft.core.Registry: id <-> value map in insertion order.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
	ResourceKey<? extends Registry<T>> m_123023_();
	ResourceLocation m_7981_(T value);
	Optional<ResourceKey<T>> m_7854_(T value);
	int m_7447_(T value);
	T m_7942_(int id);
	T m_7745_(ResourceLocation id);
	T m_6246_(ResourceKey<T> key);
	boolean m_7804_(ResourceLocation id);
	Set<ResourceLocation> m_6566_();
	Set<Map.Entry<ResourceKey<T>, T>> m_6579_();
	int m_13562_();
	Holder.Reference<T> m_203505_(ResourceKey<T> key, T value);
	Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

	default Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(m_7745_(id)); }
	default Optional<T> m_123009_(ResourceKey<T> key) { return Optional.ofNullable(m_6246_(key)); }
	default T m_123013_(ResourceKey<T> key) { T v = m_6246_(key); if (v == null) throw new IllegalStateException("Missing key in " + m_123023_() + ": " + key); return v; }
	default Stream<T> m_123024_() { return java.util.stream.StreamSupport.stream(spliterator(), false); }
	default Holder.Reference<T> m_246971_(ResourceKey<T> key) { return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key)); }
	default Holder<T> m_263177_(T value) { Optional<ResourceKey<T>> k = m_7854_(value); return k.isPresent() ? m_246971_(k.get()) : Holder.m_205709_(value); }
	default Stream<T> members(TagKey<T> tag) { return m_123024_().filter(v -> tag.contains(m_7981_(v))); }

	static <V, T extends V> T m_122961_(Registry<V> registry, String id, T value) { return m_122965_(registry, new ResourceLocation(id), value); }

	static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
		registry.m_203505_(ResourceKey.m_135785_(registry.m_123023_(), id), value);
		return value;
	}

	static <V, T extends V> T m_194579_(Registry<V> registry, ResourceKey<V> key, T value) { registry.m_203505_(key, value); return value; }
}
