// Stand-in for the cocos2d-android engine (org.cocos2d): a map from int keys to values, iterable by entry.
package org.cocos2d.utils.collections;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class IntMap<V> implements Iterable<IntMap.Entry<V>> {
    private final Map<Integer, Entry<V>> entries = new LinkedHashMap<>();

    public V get(int key) {
        Entry<V> e = entries.get(key);
        return e == null ? null : e.value;
    }

    public void put(int key, V value) {
        entries.put(key, new Entry<>(value));
    }

    public void clear() {
        entries.clear();
    }

    @Override
    public Iterator<Entry<V>> iterator() {
        return entries.values().iterator();
    }

    public static class Entry<V> {
        private final V value;

        Entry(V value) {
            this.value = value;
        }

        public V getValue() {
            return value;
        }
    }
}
