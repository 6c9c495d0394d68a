// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityProvider: gathers attached capabilities (AttachCapabilitiesEvent on first use) and saves them.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B extends CapabilityProvider<B>> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private Map<ResourceLocation, ICapabilityProvider> caps;
    private List<Runnable> listeners = new ArrayList<>();
    private CompoundTag pendingNbt;
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) { this.baseClass = baseClass; }

    @SuppressWarnings("unchecked")
    protected CapabilityProvider() {
        Class<?> c = getClass();
        while (c.getSuperclass() != CapabilityProvider.class) c = c.getSuperclass();
        this.baseClass = (Class<B>) c;
    }

    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        // Here the first lookup or save triggers gathering; in Forge a provider not built as lazy
        // gathers only when its owner calls this method.
        if (caps != null) return;
        caps = new LinkedHashMap<>();
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        caps.putAll(event.getCapabilities());
        listeners.addAll(event.getListeners());
        if (pendingNbt != null) {
            CompoundTag t = pendingNbt;
            pendingNbt = null;
            deserializeCaps(t);
        }
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        gatherCapabilities();
        for (ICapabilityProvider p : caps.values()) {
            LazyOptional<T> r = p.getCapability(cap, side);
            if (r.isPresent()) return r;
        }
        return LazyOptional.empty();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected final CompoundTag serializeCaps() {
        gatherCapabilities();
        // With nothing attached this returns an empty tag, whereas Forge returns null.
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : caps.entrySet())
            if (e.getValue() instanceof INBTSerializable s) tag.m_128365_(e.getKey().toString(), (Tag) s.serializeNBT());
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected final void deserializeCaps(CompoundTag tag) {
        if (caps == null) {
            pendingNbt = tag;
            return;
        }
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : caps.entrySet())
            if (e.getValue() instanceof INBTSerializable s && tag.m_128441_(e.getKey().toString()))
                s.deserializeNBT(tag.m_128423_(e.getKey().toString()));
    }

    // Host helpers: save/load the "ForgeCaps" compound with the owner's NBT.
    public CompoundTag saveCaps() { return serializeCaps(); }

    public void loadCaps(CompoundTag tag) { deserializeCaps(tag); }

    /**
     * Always true in this stub; Forge compares the attached capabilities of both providers.
     */
    public boolean areCapsCompatible(CapabilityProvider<B> other) { return true; }

    public void invalidateCaps() {
        valid = false;
        for (Runnable r : listeners) r.run();
    }

    public void reviveCaps() { valid = true; }
}
