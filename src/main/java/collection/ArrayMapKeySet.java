/*
 * Key view over an ArrayMap that keeps no data of its own. Queries, removal and size read the map
 * directly, and the bulk operations route to its l, m and n helpers. Adding is rejected with
 * UnsupportedOperationException.
 */
package collection;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ArrayMapKeySet implements Set {
    public final ArrayMap map;

    public ArrayMapKeySet(ArrayMap map) {
        this.map = map;
    }

    @Override
    public final boolean add(Object key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection keyCollection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object key) {
        return this.map.containsKey(key);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.l(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Set)) {
            return false;
        } else {
            Set set = (Set) obj;

            try {
                // Equal sizes plus containment of every element follow the Set equals contract. A
                // NullPointerException or ClassCastException raised while checking the elements
                // gives false instead of propagating.
                if (this.size() != set.size()) {
                    return false;
                } else {
                    return this.containsAll(set);
                }
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = 0;

        // Sum of key hash codes with null as 0, the Set hashCode contract, so it agrees with any
        // other set holding the same keys.
        for (int i = this.map.c - 1; i >= 0; --i) {
            Object key = this.map.h(i);
            result += key == null ? 0 : key.hashCode();
        }

        return result;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new b_2(this.map, 0);
    }

    @Override
    public final boolean remove(Object key) {
        // A negative result from f is treated as absent: nothing is removed and false is returned.
        int index = this.map.f(key);
        if (index >= 0) {
            this.map.i(index);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean removeAll(Collection keyCollection) {
        return this.map.m(keyCollection);
    }

    @Override
    public final boolean retainAll(Collection keyCollection) {
        return this.map.n(keyCollection);
    }

    @Override
    public final int size() {
        return this.map.c;
    }

    @Override
    public final Object[] toArray() {
        int size = this.map.c;
        Object[] result = new Object[size];

        for (int i = 0; i < size; ++i) {
            result[i] = this.map.h(i);
        }

        return result;
    }

    @Override
    public final Object[] toArray(Object[] array) {
        int mapSize = this.map.c;
        // A too-short array is replaced by a new one of the same component type, sized to the key
        // count. A longer one gets null just after the last key. With length 5 and 3 keys, slots 0
        // to 2 are filled, slot 3 becomes null and slot 4 is left as it was.
        Object[] outputArray = array.length < mapSize ? (Object[]) Array.newInstance(array.getClass().getComponentType(), mapSize) : array;

        for (int i = 0; i < mapSize; ++i) {
            outputArray[i] = this.map.h(i);
        }

        if (outputArray.length > mapSize) {
            outputArray[mapSize] = null;
        }

        return outputArray;
    }
}
