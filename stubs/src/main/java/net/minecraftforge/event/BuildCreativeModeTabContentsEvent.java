// Stand-in for Forge's net.minecraftforge.event.BuildCreativeModeTabContentsEvent: mods add or remove creative tab entries.
package net.minecraftforge.event;

import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent, CreativeModeTab.Output {
    private final CreativeModeTab tab;
    private final ResourceKey<CreativeModeTab> tabKey;
    private final FeatureFlagSet flags;
    private final boolean hasPermissions;
    private final MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries;

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey, FeatureFlagSet flags, boolean hasPermissions, MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries) {
        this.tab = tab;
        this.tabKey = tabKey;
        this.flags = flags;
        this.hasPermissions = hasPermissions;
        this.entries = entries;
    }

    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey, Collection<ItemStack> initial) {
        // This constructor fixes hasPermissions to false and uses a fixed flag set, while Forge's
        // event reads both from the tab's display parameters.
        this(tab, tabKey, FeatureFlags.f_244377_, false, new MutableHashedLinkedMap<>(ItemStack::m_150942_));
        for (ItemStack s : initial) entries.put(s, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
    }

    // Host entry: runs the tab's own generator, posts the event on the bus and stores the result in the tab.
    public static List<ItemStack> build(IEventBus bus, CreativeModeTab tab, ResourceKey<CreativeModeTab> key) {
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters());
        BuildCreativeModeTabContentsEvent e = new BuildCreativeModeTabContentsEvent(tab, key, tab.m_260957_());
        bus.post(e);
        List<ItemStack> items = e.entries.keys();
        tab.setDisplayItems(items);
        return items;
    }

    public CreativeModeTab getTab() { return tab; }

    public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

    public FeatureFlagSet getFlags() { return flags; }

    public boolean hasPermissions() { return hasPermissions; }

    public MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> getEntries() { return entries; }

    @Override
    public void m_246267_(ItemStack stack, CreativeModeTab.TabVisibility visibility) {
        if (stack.m_41619_()) throw new IllegalArgumentException("The stack count must be 1");
        entries.put(stack, visibility);
    }

    public void accept(Supplier<? extends ItemLike> item, CreativeModeTab.TabVisibility visibility) { m_245282_(item.get(), visibility); }

    public void accept(Supplier<? extends ItemLike> item) { accept(item, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS); }
}
