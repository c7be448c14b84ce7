/*
 * Turns text into a BitGrid for a chosen format, with hints keyed by an enum.
 */
package encoding;

import grid.BitGrid;
import java.util.EnumMap;

/** Writes a barcode; {@code format} is a 1-based barcode-format code. */
public interface CodeWriter {
    BitGrid encode(String contents, int format, EnumMap<?, ?> hints);
}
