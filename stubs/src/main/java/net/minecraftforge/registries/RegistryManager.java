// Stand-in for Forge's net.minecraftforge.registries.RegistryManager: finds the vanilla registry for a key and fires RegisterEvent.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class RegistryManager {
    // registry id -> registry; BuiltInRegistries' static Registry fields first, then any made here for unknown keys
    private static final Map<ResourceLocation, Registry<?>> REGISTRIES = new LinkedHashMap<>();

    private static synchronized void scan() {
        for (Field f : BuiltInRegistries.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !Registry.class.isAssignableFrom(f.getType())) continue;
            try {
                Registry<?> r = (Registry<?>) f.get(null);
                if (r != null && r != BuiltInRegistries.f_257047_) REGISTRIES.putIfAbsent(r.m_123023_().m_135782_(), r);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> vanilla(ResourceKey<? extends Registry<T>> key) {
        ResourceLocation id = key.m_135782_();
        if (!REGISTRIES.containsKey(id)) scan();
        return (Registry<T>) REGISTRIES.computeIfAbsent(id, k -> new MappedRegistry<>(key));
    }

    public static synchronized List<ResourceKey<? extends Registry<?>>> keys() {
        scan();
        List<ResourceKey<? extends Registry<?>>> out = new ArrayList<>();
        for (Registry<?> r : REGISTRIES.values()) out.add(r.m_123023_());
        return out;
    }

    private static final String[] ORDER = {"block", "item", "block_entity_type", "entity_type"};

    // Host entry: fires RegisterEvent on the MOD bus once per registry: blocks, items, block entity types,
    // entity types, then every other registry.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void fireRegisterEvents(IEventBus modBus) {
        // Forge puts only blocks and items first and sorts the rest by name; here two more lead
        // and the rest keep scan order.
        List<ResourceKey<? extends Registry<?>>> keys = keys();
        List<ResourceKey<? extends Registry<?>>> ordered = new ArrayList<>();
        for (String name : ORDER)
            for (ResourceKey<? extends Registry<?>> k : keys)
                if (k.m_135782_().equals(new ResourceLocation("minecraft", name))) ordered.add(k);
        for (ResourceKey<? extends Registry<?>> k : keys) if (!ordered.contains(k)) ordered.add(k);
        for (int i = 0; i < ordered.size(); i++) {
            ResourceKey<? extends Registry<?>> k = ordered.get(i);
            modBus.post(new RegisterEvent(k, vanilla((ResourceKey) k)));
            // registries first asked for during this loop (by a DeferredRegister) still get their event
            if (i == ordered.size() - 1) for (ResourceKey<? extends Registry<?>> extra : keys()) if (!ordered.contains(extra)) ordered.add(extra);
        }
    }
}
