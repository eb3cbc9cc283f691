/*
 * One object serves as both the iterator and the Map.Entry it hands out. next advances a shared
 * index and returns this, and every entry method reads the map live at that index. The valid flag
 * is set by next and cleared by remove. Entry methods throw IllegalStateException while it is
 * false, that is before the first next and after each remove.
 */
package collection;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ArrayMapEntryIterator implements Iterator, Map.Entry {
    public final ArrayMap map;
    public int last;
    public int index;
    public boolean valid;

    public ArrayMapEntryIterator(ArrayMap map) {
        this.map = map;
        // The end is fixed from c at construction, so positions past it are never visited. With c
        // = 3, last is 2 and index starts at -1.
        this.last = map.c - 1;
        this.index = -1;
    }

    @Override
    public final boolean equals(Object otherObj) {
        if (!this.valid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        } else if (!(otherObj instanceof Map.Entry)) {
            return false;
        } else {
            Map.Entry entry = (Map.Entry) otherObj;
            // Key and value are read at the current index, so an entry kept across a later next
            // call reports that later position.
            return Intrinsics.areEqual(entry.getKey(), this.map.h(this.index)) && Intrinsics.areEqual(entry.getValue(), this.map.k(this.index));
        }
    }

    @Override
    public final Object getKey() {
        if (!this.valid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        } else {
            return this.map.h(this.index);
        }
    }

    @Override
    public final Object getValue() {
        if (!this.valid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        } else {
            return this.map.k(this.index);
        }
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.last;
    }

    @Override
    public final int hashCode() {
        if (!this.valid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        } else {
            Object key = this.map.h(this.index);
            Object value = this.map.k(this.index);
            int keyHash = key == null ? 0 : key.hashCode();
            int valueHash = value == null ? 0 : value.hashCode();
            // Key hash XOR value hash, with null counted as 0, as the Map.Entry hashCode contract
            // requires.
            return keyHash ^ valueHash;
        }
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            ++this.index;
            this.valid = true;
            return this;
        }
    }

    @Override
    public final void remove() {
        if (!this.valid) {
            throw new IllegalStateException();
        } else {
            this.map.i(this.index);
            // Both counters drop by one so the gap between them is kept. With index 0 and last 2,
            // remove leaves -1 and 1, and the next call returns to index 0.
            --this.index;
            --this.last;
            this.valid = false;
        }
    }

    @Override
    public final Object setValue(Object object) {
        if (!this.valid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        } else {
            return this.map.j(this.index, object);
        }
    }

    @Override
    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
