// Stand-in for arch-core's SafeIterableMap under the name cache.LruCache extends: entries in a doubly linked list, head to tail.
package cache;

public class BaseCache {
    public CacheEntry head;
    public CacheEntry tail;
    public int size;

    public CacheEntry get(Object key) {
        CacheEntry entry = head;
        while (entry != null && !entry.key.equals(key)) {
            entry = entry.next;
        }
        return entry;
    }

    /** Unlinks key's entry and returns its value, or null when key is absent. */
    public Object remove(Object key) {
        CacheEntry entry = get(key);
        if (entry == null) {
            return null;
        }
        size--;
        if (entry.prev != null) {
            entry.prev.next = entry.next;
        } else {
            head = entry.next;
        }
        if (entry.next != null) {
            entry.next.prev = entry.prev;
        } else {
            tail = entry.prev;
        }
        entry.next = null;
        entry.prev = null;
        return entry.value;
    }
}
