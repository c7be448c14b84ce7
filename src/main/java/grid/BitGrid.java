/*
 * Stores bits row-major in one BitSet at index y*width+x.
 */
package grid;

import java.util.BitSet;

/** A width x height matrix of bits. */
public class BitGrid {
    public final int width;
    private final BitSet bits;

    public BitGrid(int width, int height) {
        this.width = width;
        bits = new BitSet(width * height);
    }

    public boolean get(int x, int y) {
        // Coordinates are not checked, so callers must keep 0 <= x < width and 0 <= y < height;
        // with width 3, point (2,1) is bit 5.
        return bits.get(y * width + x);
    }

    public void set(int x, int y) {
        bits.set(y * width + x);
    }
}
