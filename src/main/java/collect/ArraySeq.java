/*
 * Backs a read-only list with an array the caller hands over. get relies on the array's own bounds
 * check, and EMPTY is one shared instance.
 */
package collect;

/** An immutable list over an array it owns. */
public final class ArraySeq extends ImmutableSeq {
    public static final ArraySeq EMPTY = new ArraySeq(new Object[0]);

    private final Object[] items;

    ArraySeq(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
