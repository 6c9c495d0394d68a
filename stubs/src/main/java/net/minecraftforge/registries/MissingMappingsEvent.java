// Stand-in for Forge's net.minecraftforge.registries.MissingMappingsEvent: saved ids no longer registered; mods ignore or remap them.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

/**
 * Collects a registry's missing ids so handlers can set an action on each Mapping; fire shares the
 * same Mapping objects with the event, so its returned list carries the handlers' choices.
 */
public class MissingMappingsEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    private final List<Mapping<?>> mappings;

    public MissingMappingsEvent(ResourceKey<? extends Registry<?>> key, Collection<Mapping<?>> missed) {
        this.key = key;
        this.mappings = new ArrayList<>(missed);
    }

    // Host entry: posts one event on the FORGE bus for ids missing from a registry; returns the decided mappings.
    public static <T> List<Mapping<T>> fire(ResourceKey<? extends Registry<T>> key, Collection<ResourceLocation> missing) {
        List<Mapping<T>> list = new ArrayList<>();
        int id = 0;
        // Ids are numbered 0, 1, 2 in the order given, not taken from the ids saved with a world
        // as in Forge.
        for (ResourceLocation r : missing) list.add(new Mapping<>(key, r, id++));
        MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(key, new ArrayList<>(list)));
        return list;
    }

    public ResourceKey<? extends Registry<?>> getKey() { return key; }

    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        List<Mapping<T>> out = new ArrayList<>();
        if (!registryKey.equals(key)) return out;
        for (Mapping<?> m : mappings) if (m.key.m_135827_().equals(namespace)) out.add((Mapping<T>) m);
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getAllMappings(ResourceKey<? extends Registry<T>> registryKey) {
        List<Mapping<T>> out = new ArrayList<>();
        if (registryKey.equals(key)) for (Mapping<?> m : mappings) out.add((Mapping<T>) m);
        return out;
    }

    public enum Action { DEFAULT, IGNORE, WARN, FAIL, REMAP }

    public static class Mapping<T> {
        private final ResourceKey<? extends Registry<T>> registry;
        private final ResourceLocation key;
        private final int id;
        private Action action = Action.DEFAULT;
        private T target;

        public Mapping(ResourceKey<? extends Registry<T>> registry, ResourceLocation key, int id) {
            this.registry = registry;
            this.key = key;
            this.id = id;
        }

        public void ignore() { action = Action.IGNORE; }

        public void warn() { action = Action.WARN; }

        public void fail() { action = Action.FAIL; }

        public void remap(T target) {
            this.action = Action.REMAP;
            this.target = target;
        }

        public ResourceLocation getKey() { return key; }

        public int getId() { return id; }

        public ResourceKey<? extends Registry<T>> getRegistryKey() { return registry; }

        public Action getAction() { return action; }

        public T getTarget() { return target; }
    }
}
