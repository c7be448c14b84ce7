package collect;

import java.util.AbstractList;
import java.util.RandomAccess;

/** A list that cannot change once built. */
public abstract class ImmutableSeq extends AbstractList<Object> implements RandomAccess {
}
