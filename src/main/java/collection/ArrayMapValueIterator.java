/*
 * Walks an index upward from zero over A_2, passing each position to d until the index reaches
 * f().
 */
package collection;

import B2.w_2;

public final class ArrayMapValueIterator extends w_2 {
    public int index;
    public final A_2 map;

    public ArrayMapValueIterator(A_2 map) {
        this.map = map;
    }

    @Override
    public final int b() {
        return this.map.d(this.index++);
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.map.f();
    }
}
