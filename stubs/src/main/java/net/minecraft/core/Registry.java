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

	default Stream<T> m_123024_() { return java.util.stream.StreamSupport.stream(spliterator(), false); }
	default Stream<T> members(TagKey<T> tag) { return m_123024_().filter(v -> tag.contains(m_7981_(v))); }

	static <V, T extends V> T m_122961_(Registry<V> registry, String id, T value) { return m_122965_(registry, new ResourceLocation(id), value); }

	static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
		registry.m_203505_(ResourceKey.m_135785_(registry.m_123023_(), id), value);
		return value;
	}
}
