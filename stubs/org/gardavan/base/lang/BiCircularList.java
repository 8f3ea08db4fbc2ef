// Stand-in for the org.gardavan.base library, which can't be had: only what funcx calls.
package org.gardavan.base.lang;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list read round in a circle: get() is the item at the cursor and next() moves the cursor on, from
 * the last item back to the first. Iterating goes once round, first to last.
 */
public class BiCircularList<T> implements Iterable<T> {

    protected final List<T> items = new ArrayList<>();
    protected int cursor = 0;

    public void add(T item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    public T get() {
        return items.isEmpty() ? null : items.get(cursor);
    }

    public T next() {
        if (items.isEmpty()) {
            return null;
        }
        cursor = (cursor + 1) % items.size();
        return items.get(cursor);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
