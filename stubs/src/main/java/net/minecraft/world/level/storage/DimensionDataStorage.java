// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage: SavedData by name, saved as NBT tags.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Map<String, SavedData> cache = new LinkedHashMap<>();
	// What "disk" holds: the tags written by the last save (or handed in by the host on reload).
	private final Map<String, CompoundTag> disk = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
		SavedData d = cache.get(name);
		if (d == null && disk.containsKey(name)) {
			d = load.apply(disk.get(name).m_128469_("data"));
			cache.put(name, d);
		}
		return (T) d;
	}

	public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
		T d = m_164858_(load, name);
		if (d != null) return d;
		T made = create.get();
		m_164855_(name, made);
		return made;
	}

	public void m_164855_(String name, SavedData data) { cache.put(name, data); }

	public void m_78151_() {
		// Every entry is written whether dirty or not; Minecraft writes only dirty data.
		cache.forEach((name, data) -> {
			CompoundTag file = new CompoundTag();
			file.m_128365_("data", data.m_7176_(new CompoundTag()));
			disk.put(name, file);
			data.m_77760_(false);
		});
	}

	// Host reload: save everything and return the name -> file tag map.
	public Map<String, CompoundTag> standinSaveAll() { m_78151_(); return new LinkedHashMap<>(disk); }

	// Host reload: files that a fresh level reads lazily through get/computeIfAbsent.
	public void standinLoadAll(Map<String, CompoundTag> files) { disk.putAll(files); }
}
