/*
 * build returns the one shared empty list, whatever capacity was given.
 */
package collect;

/** Builds an immutable list; it is given no items, so the list is always empty. */
public final class ListBuilder {
    public ListBuilder(int initialCapacity) {}

    public ImmutableSeq build() {
        return ArraySeq.EMPTY;
    }
}
