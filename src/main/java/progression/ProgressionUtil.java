/*
 * Finds a progression's last element with modular arithmetic instead of stepping through it.
 */
package progression;

/** Progression arithmetic shared by the ranges. */
public final class ProgressionUtil {
    private ProgressionUtil() {}

    /** The last value reached from start by step without passing end. */
    public static int lastElement(int start, int end, int step) {
        if (step > 0) {
            // Example: start 1, end 9, step 3 gives diffMod 2, so the answer is 7 (1, 4, 7). An
            // empty progression answers end.
            return start >= end ? end : end - diffMod(end, start, step);
        }
        if (step < 0) {
            return start <= end ? end : end + diffMod(start, end, -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    /** (a - b) mod c, non-negative, without overflowing a - b. */
    private static int diffMod(int a, int b, int c) {
        // Each operand is reduced first, so no intermediate value exceeds c in magnitude.
        return Math.floorMod(Math.floorMod(a, c) - Math.floorMod(b, c), c);
    }
}
