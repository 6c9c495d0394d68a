// Stand-in for Forge's net.minecraftforge.registries.RegistryObject: a registered entry, filled when its registry event runs.
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Forge, which fills the reference as registry events run, this stub looks the name up in
 * the vanilla registry on each access until a value is found, so an unregistered name makes get
 * throw.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, registry.getRegistryKey());
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) {
        return new RegistryObject<>(name, registryKey);
    }

    void set(T value) { this.value = value; }

    @SuppressWarnings("unchecked")
    private T resolve() {
        if (value == null && registryKey != null) value = (T) RegistryManager.vanilla((ResourceKey) registryKey).m_7745_(name);
        return value;
    }

    @Override
    public T get() {
        T v = resolve();
        if (v == null) throw new NullPointerException("Registry Object not present: " + name);
        return v;
    }

    public ResourceLocation getId() { return name; }

    @SuppressWarnings("unchecked")
    public ResourceKey<T> getKey() { return registryKey == null ? null : ResourceKey.m_135785_((ResourceKey) registryKey, name); }

    public boolean isPresent() { return resolve() != null; }

    public Optional<T> getHolder() { return Optional.ofNullable(resolve()); }

    public T orElse(T other) { return isPresent() ? value : other; }

    @Override
    public String toString() { return "RegistryObject[" + name + "]"; }
}
