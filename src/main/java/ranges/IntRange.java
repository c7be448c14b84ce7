/*
 * Represents an arithmetic progression of ints from start toward endInclusive by a nonzero step,
 * iterable through IntRangeIterator. Emptiness depends on the step's sign, and equals and hashCode
 * treat all empty ranges as one value.
 */
package ranges;

import androidx.credentials.provider.Failures;

import java.util.Iterator;

import markers.Marker;
import progression.ProgressionUtil;

public final class IntRange implements Iterable, Marker {

    public static final IntRange EMPTY;

    static {
        // Start above end with a positive step makes this empty.
        EMPTY = new IntRange(1, 0, 1);
    }

    public final int endInclusive;
    public final int start;
    public final int step;

    public IntRange(int start, int endInclusive, int step) {
        if (step == 0) {
            Failures.illegalArgument("Step must be non-zero.");
            throw null;
        }
        if (step == Integer.MIN_VALUE) {
            Failures.illegalArgument("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
            throw null;
        }
        this.start = start;
        // endInclusive holds what ProgressionUtil.lastElement returns, which may differ from the
        // end passed in.
        this.endInclusive = ProgressionUtil.lastElement(start, endInclusive, step);
        this.step = step;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntRange) {
            // Any two empty ranges are equal, whatever their bounds, and never equal a non-empty one.
            // Otherwise bounds and step are compared.
            if (!isEmpty() || !((IntRange) other).isEmpty()) {
                IntRange that = (IntRange) other;
                if (isEmpty() != that.isEmpty() || this.start != that.start || this.endInclusive != that.endInclusive
                        || this.step != that.step) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // Every empty range hashes to -1 to match equals; otherwise 1..4 hashes to 1*31 + 4 = 35,
        // and leaving step out still keeps equal ranges at equal hashes.
        return (this.start * 31) + this.endInclusive;
    }

    public final boolean isEmpty() {
        // A negative step runs downward: with start 5 and stored end 1, step -1 is non-empty while
        // step 1 is empty.
        return this.step > 0 ? this.start > this.endInclusive : this.start < this.endInclusive;
    }

    @Override
    public final Iterator iterator() {
        return new IntRangeIterator(this.start, this.endInclusive, this.step);
    }

    @Override
    public final String toString() {
        // The step is not shown.
        return this.start + ".." + this.endInclusive;
    }
}
