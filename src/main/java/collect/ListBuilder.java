package collect;

import java.util.ArrayList;

/** Collects items for an immutable list. */
public final class ListBuilder {
    private final ArrayList<Object> items;

    public ListBuilder(int initialCapacity) {
        items = new ArrayList<>(initialCapacity);
    }

    public ImmutableSeq build() {
        return items.isEmpty() ? ArraySeq.EMPTY : new ArraySeq(items.toArray());
    }
}
