// Stand-in for Forge's net.minecraftforge.common.util.MutableHashedLinkedMap: ordered map with a custom key equality.
package net.minecraftforge.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

public class MutableHashedLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private final List<Map.Entry<K, V>> entries = new ArrayList<>();
    private final BiPredicate<K, K> same;

    /**
     * Forge takes a hash strategy for key equality; this stub takes a plain predicate and finds
     * keys by a linear scan.
     */
    public MutableHashedLinkedMap(BiPredicate<K, K> same) { this.same = same; }

    public MutableHashedLinkedMap() { this(java.util.Objects::equals); }

    private int indexOf(K key) {
        for (int i = 0; i < entries.size(); i++) if (same.test(entries.get(i).getKey(), key)) return i;
        return -1;
    }

    public V put(K key, V value) {
        int i = indexOf(key);
        if (i >= 0) return entries.set(i, Map.entry(key, value)).getValue();
        entries.add(Map.entry(key, value));
        return null;
    }

    public boolean contains(K key) { return indexOf(key) >= 0; }

    public V get(K key) {
        int i = indexOf(key);
        return i < 0 ? null : entries.get(i).getValue();
    }

    public V remove(K key) {
        int i = indexOf(key);
        return i < 0 ? null : entries.remove(i).getValue();
    }

    public V putAfter(K after, K key, V value) {
        remove(key);
        int i = indexOf(after);
        entries.add(i < 0 ? entries.size() : i + 1, Map.entry(key, value));
        return null;
    }

    public V putBefore(K before, K key, V value) {
        remove(key);
        int i = indexOf(before);
        entries.add(i < 0 ? entries.size() : i, Map.entry(key, value));
        return null;
    }

    public boolean isEmpty() { return entries.isEmpty(); }

    public int size() { return entries.size(); }

    public List<K> keys() {
        List<K> out = new ArrayList<>();
        for (Map.Entry<K, V> e : entries) out.add(e.getKey());
        return out;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() { return entries.iterator(); }
}
