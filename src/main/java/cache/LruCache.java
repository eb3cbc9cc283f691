/*
 * Keeps cache entries in insertion order on a doubly linked list, with a HashMap from key to entry
 * for direct lookup. put appends a new entry at the tail and records it in the map, and get reads
 * only the map. remove defers to the base class and then drops the map entry.
 */
package cache;

import java.util.HashMap;

public final class LruCache extends BaseCache {
    public final HashMap map = new HashMap();

    @Override
    public final CacheEntry get(Object key) {
        return (CacheEntry) this.map.get(key);
    }

    @Override
    public final Object remove(Object key) {
        Object removed = super.remove(key);
        this.map.remove(key);
        return removed;
    }

    public final Object put(Object key, Object value) {
        CacheEntry existing = get(key);
        // An existing key keeps its old value: the new value is ignored and the old one is
        // returned, so put never overwrites.
        if (existing != null) {
            return existing.value;
        }
        HashMap hashMap = this.map;
        CacheEntry entry = new CacheEntry(key, value);
        // The inherited size counts linked entries and grows only when a new key is added.
        this.size++;
        CacheEntry last = this.tail;
        // An empty list gets this entry as its head; otherwise the entry is linked after the
        // current tail.
        if (last == null) {
            this.head = entry;
        } else {
            last.next = entry;
            entry.prev = last;
        }
        this.tail = entry;
        hashMap.put(key, entry);
        // null signals that the key was absent before this call.
        return null;
    }
}
