/*
 * Checks IntRange iteration, emptiness, equality, hashCode and toString, and
 * ProgressionUtil.lastElement, including bounds at the ends of the int range. The helper walk
 * collects the elements in the order forEach gives them.
 */
package ranges;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.Test;
import progression.ProgressionUtil;

public class IntRangeTest {
    private static List<Object> walk(IntRange range) {
        List<Object> values = new ArrayList<>();
        range.forEach(values::add);
        return values;
    }

    @Test
    public void progressionEndsOnItsLastElement() {
        IntRange range = new IntRange(1, 10, 3);
        // 10 - 1 is a multiple of 3, so 10 is reached exactly and is the last element.
        assertEquals(List.of(1, 4, 7, 10), walk(range));
        // Counting down by 2 from 10 gives 10, 8, 6; the next step, 4, would pass the end 5, so
        // the range stops at 6.
        assertEquals(List.of(10, 8, 6), walk(new IntRange(10, 5, -2)));
        assertEquals(0, ProgressionUtil.lastElement(1, 0, 1));
        // Integer.MIN_VALUE is even and a step of 2 keeps the parity, while Integer.MAX_VALUE is
        // odd, so the last element is MAX_VALUE - 1 even though the span does not fit in an int.
        assertEquals(Integer.MAX_VALUE - 1, ProgressionUtil.lastElement(Integer.MIN_VALUE, Integer.MAX_VALUE, 2));
        // The printed end is the last element, 9 (1, 3, 5, 7, 9), not the bound 10 that was given.
        assertEquals("1..9", new IntRange(1, 10, 2).toString());
        Iterator it = new IntRange(Integer.MAX_VALUE - 1, Integer.MAX_VALUE, 1).iterator();
        // Reaching Integer.MAX_VALUE must not wrap around to a negative number, and the two
        // elements come out in order.
        assertEquals(List.of(Integer.MAX_VALUE - 1, Integer.MAX_VALUE), List.of(it.next(), it.next()));
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
    }

    @Test
    public void emptyRangesAndBadSteps() {
        IntRange empty = new IntRange(5, 2, 1);
        assertTrue(empty.isEmpty());
        assertEquals(List.of(), walk(empty));
        assertEquals(IntRange.EMPTY, empty);
        // Every empty range equals IntRange.EMPTY and hashes to -1.
        assertEquals(-1, empty.hashCode());
        IntRange down = new IntRange(10, 1, -3);
        assertFalse(down.isEmpty());
        assertNotEquals(IntRange.EMPTY, down);
        // Here the hash is 10 * 31 + 1 = 311: first element 10 and last element 1 (10, 7, 4, 1).
        assertEquals(10 * 31 + 1, down.hashCode());
        assertTrue(new IntRange(1, 10, -1).isEmpty());
        // The range with step -1 is empty and the range with step 1 is not, so they differ.
        assertNotEquals(new IntRange(1, 10, 1), new IntRange(1, 10, -1));
        // Both ranges end on 9 (1, 5, 9 with step 4), so only the step tells them apart.
        assertNotEquals(new IntRange(1, 9, 1), new IntRange(1, 9, 4));
        assertNotEquals(new IntRange(1, 9, 1), new IntRange(1, 8, 1));
        assertThrows(IllegalArgumentException.class, () -> new IntRange(0, 1, 0));
        // Integer.MIN_VALUE is rejected like zero, so a step whose negation overflows int never
        // gets into a range.
        assertThrows(IllegalArgumentException.class, () -> new IntRange(0, 1, Integer.MIN_VALUE));
    }
}
