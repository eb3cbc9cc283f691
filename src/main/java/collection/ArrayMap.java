/*
 * Map over the inherited z_2 storage. The Map queries and remove forward to the superclass. The
 * entry, key and value views are built on first request and cached in d, e and f. The l, m and n
 * helpers do the bulk containsAll, removeAll and retainAll work for the key view. Bulk insertion
 * calls d with the final count before any pair is added.
 */
package collection;

import B2.m_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ArrayMap extends z_2 implements Map {
    public a_2 d;
    public ArrayMapKeySet e;
    public e_2 f;

    @Override
    public final void putAll(Map map) {
        // The current count c is added to the incoming size, so d sees the total: 4 present plus 3
        // new gives 7. Every pair then goes through put one at a time.
        int size = this.c;
        this.d(map.size() + size);
        Iterator iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            this.put(entry.getKey(), entry.getValue());
        }

    }

    @Override
    public final Set entrySet() {
        // Created once and stored, so later calls return the same view object over this map.
        a_2 entryCollection = this.d;
        if (this.d == null) {
            entryCollection = new a_2(this);
            this.d = entryCollection;
        }

        return entryCollection;
    }

    @Override
    public final Set keySet() {
        ArrayMapKeySet keyCollection = this.e;
        if (this.e == null) {
            keyCollection = new ArrayMapKeySet(this);
            this.e = keyCollection;
        }

        return keyCollection;
    }

    @Override
    public final Collection values() {
        e_2 valueCollection = this.f;
        if (this.f == null) {
            valueCollection = new e_2(this);
            this.f = valueCollection;
        }

        return valueCollection;
    }

    @Override
    public final boolean containsKey(Object key) {
        return super.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        return super.containsValue(value);
    }

    @Override
    public final Object get(Object key) {
        return super.get(key);
    }

    @Override
    public final Object remove(Object key) {
        return super.remove(key);
    }

    /**
     * True when every element of keys passes containsKey. The loop returns false at the first
     * missing key, and an empty collection yields true.
     */
    public final boolean l(Collection keys) {
        Iterator iterator = keys.iterator();
        Object key;

        do {
            if (!iterator.hasNext()) {
                return true;
            }

            key = iterator.next();
        } while (super.containsKey(key));

        return false;
    }

    public final boolean m(Collection keys) {
        int size = this.c;

        Object key;
        // Each key goes to super.remove in turn. Absent or repeated keys leave c unchanged, and
        // the result only tells whether c moved at all.
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); super.remove(key)) {
            key = iterator.next();
        }

        return size != this.c;
    }

    public final boolean n(Collection keys) {
        int size = this.c;

        // Positions run from c - 1 down to 0, and i is called for each one whose h value is not in
        // keys. The result compares c before and after.
        for (int i = this.c - 1; i >= 0; --i) {
            if (!keys.contains(this.h(i))) {
                this.i(i);
            }
        }

        return size != this.c;
    }

    public ArrayMap(int size) {
        super(size);
    }

    public ArrayMap() {
    }

    public ArrayMap(ArrayMap map) {
        super(0);
        if (map != null) {
            int mapSize = map.c;
            this.d(mapSize + this.c);
            int index;
            if (this.c == 0) {
                // Empty target: copy the backing arrays directly.
                if (mapSize > 0) {
                    m_2.C0(0, 0, mapSize, map.a, this.a);
                    // a is given mapSize elements while b is given mapSize << 1, so 3 entries give
                    // 6 for b.
                    m_2.E0(map.b, this.b, 0, 0, mapSize << 1);
                    this.c = mapSize;
                }
            } else {
                for (index = 0; index < mapSize; ++index) {
                    this.put(map.h(index), map.k(index));
                }
            }
        }

    }
}
