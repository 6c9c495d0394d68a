// Stand-in for Minecraft's net.minecraft.tags.TagKey: a named tag; members kept in a static id map.
package net.minecraft.tags;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> f_203867_, ResourceLocation f_203868_) {
	/**
	 * Global and static: equal keys, meaning the same registry and id, share one member set, which
	 * vanilla TagKey does not keep at all.
	 */
	private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new ConcurrentHashMap<>();

	public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }

	// stand-in membership: ids of the registry entries in this tag
	public TagKey<T> add(String... ids) { for (String id : ids) add(new ResourceLocation(id)); return this; }
	public TagKey<T> add(ResourceLocation id) { MEMBERS.computeIfAbsent(this, k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(id); return this; }
	public boolean contains(ResourceLocation id) { return id != null && MEMBERS.getOrDefault(this, Set.of()).contains(id); }
	public Set<ResourceLocation> members() { return Collections.unmodifiableSet(MEMBERS.getOrDefault(this, Set.of())); }

	@Override public String toString() { return "TagKey[" + f_203867_.m_135782_() + " / " + f_203868_ + "]"; }
}
