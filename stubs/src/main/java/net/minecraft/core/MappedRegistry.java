// Stand-in for Minecraft's net.minecraft.core.MappedRegistry: the plain registry implementation.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final List<T> byId = new ArrayList<>();
	private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final Map<T, Integer> toId = new IdentityHashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

	@Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

	/**
	 * Rejects only duplicate keys, unlike the game, which also throws on a duplicate value. Here a
	 * value registered twice keeps both ids in byId, but m_7981_ and m_7447_ then give its newer
	 * key and id.
	 */
	@Override public synchronized Holder.Reference<T> m_203505_(ResourceKey<T> k, T value) {
		Objects.requireNonNull(value);
		if (byLocation.containsKey(k.m_135782_())) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry");
		Holder.Reference<T> ref = new Holder.Reference<>(k, value);
		byLocation.put(k.m_135782_(), ref); byValue.put(value, ref); toId.put(value, byId.size()); byId.add(value);
		return ref;
	}

	@Override public ResourceLocation m_7981_(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.m_205785_().m_135782_(); }
	@Override public Optional<ResourceKey<T>> m_7854_(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? Optional.empty() : Optional.of(r.m_205785_()); }
	@Override public int m_7447_(T value) { return toId.getOrDefault(value, -1); }
	@Override public T m_7942_(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
	@Override public T m_7745_(ResourceLocation id) { Holder.Reference<T> r = id == null ? null : byLocation.get(id); return r == null ? null : r.m_203334_(); }
	@Override public T m_6246_(ResourceKey<T> k) { return k == null ? null : m_7745_(k.m_135782_()); }
	@Override public boolean m_7804_(ResourceLocation id) { return byLocation.containsKey(id); }
	@Override public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byLocation.keySet()); }
	@Override public int m_13562_() { return byId.size(); }
	@Override public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) { return Optional.ofNullable(byLocation.get(k.m_135782_())); }
	@Override public Iterator<T> iterator() { return Collections.unmodifiableList(byId).iterator(); }

	@Override public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
		Set<Map.Entry<ResourceKey<T>, T>> s = new LinkedHashSet<>();
		for (Holder.Reference<T> r : byLocation.values()) s.add(Map.entry(r.m_205785_(), r.m_203334_()));
		return s;
	}

	@Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
