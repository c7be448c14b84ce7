/*
 * Iterates an int progression and yields boxed values; whether the progression is empty is decided
 * once, in the constructor.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks first, first + step, ... up to last, which must be the progression's exact last element. */
public final class IntRangeIterator implements Iterator {
    private final int last;
    private final int step;
    private boolean hasNext;
    private int next;

    public IntRangeIterator(int first, int last, int step) {
        this.last = last;
        this.step = step;
        // An empty progression, for example first 5, last 1, step 1, starts with hasNext false.
        this.hasNext = step > 0 ? first <= last : first >= last;
        this.next = first;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Object next() {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        int value = next;
        // Stopping at last without adding step keeps next from overflowing when last is near
        // Integer.MAX_VALUE.
        if (value == last) {
            hasNext = false;
        } else {
            next += step;
        }
        return value;
    }
}
