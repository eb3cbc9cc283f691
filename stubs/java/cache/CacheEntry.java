// Stand-in for arch-core's SafeIterableMap.Entry under the name cache.LruCache uses: a key, its value and the links to its neighbours.
package cache;

public final class CacheEntry {
    public final Object key;
    public final Object value;
    public CacheEntry next;
    public CacheEntry prev;

    public CacheEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
