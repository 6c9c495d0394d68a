// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry: IForgeRegistry backed by the vanilla registry of the same key.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Forwards each call to the vanilla registry with the same key, found on first use; unlike Forge's
 * ForgeRegistry it keeps no numeric ids or freeze state, and getValues returns a fresh copy.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private Registry<V> vanilla;

    public ForgeRegistry(ResourceKey<Registry<V>> key) { this.key = key; }

    public Registry<V> vanilla() {
        if (vanilla == null) vanilla = RegistryManager.vanilla(key);
        return vanilla;
    }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Override public ResourceLocation getRegistryName() { return key.m_135782_(); }

    @Override public void register(String name, V value) { register(new ResourceLocation(name), value); }

    @Override public void register(ResourceLocation name, V value) { Registry.m_122965_(vanilla(), name, value); }

    @Override public boolean containsKey(ResourceLocation name) { return vanilla().m_7804_(name); }

    @Override public boolean containsValue(V value) { return vanilla().m_7981_(value) != null; }

    @Override public boolean isEmpty() { return vanilla().m_13562_() == 0; }

    @Override public V getValue(ResourceLocation name) { return vanilla().m_7745_(name); }

    @Override public ResourceLocation getKey(V value) { return vanilla().m_7981_(value); }

    @Override public Optional<ResourceKey<V>> getResourceKey(V value) { return vanilla().m_7854_(value); }

    @Override public Set<ResourceLocation> getKeys() { return vanilla().m_6566_(); }

    @Override public Collection<V> getValues() {
        Collection<V> out = new ArrayList<>();
        for (V v : vanilla()) out.add(v);
        return out;
    }

    @Override public Set<Map.Entry<ResourceKey<V>, V>> getEntries() { return vanilla().m_6579_(); }

    @Override public Iterator<V> iterator() { return vanilla().iterator(); }

    @Override public String toString() { return "ForgeRegistry[" + key.m_135782_() + "]"; }
}
