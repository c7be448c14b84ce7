/*
 * Converts 12 or 13 decimal digits into a one-row EAN-13 BitGrid. encode checks the format and the
 * digits, then appends or verifies the check digit and reads an optional margin hint. It then
 * writes the start guard, six left digits, the center guard, six right digits and the end guard
 * through put. Each put call returns the column where the next pattern starts.
 */
package linear;

import androidx.credentials.provider.Failures;
import com.google.android.gms.internal.ads.TextHelpers;
import encoding.CodeWriter;
import grid.BitGrid;
import java.util.EnumMap;
import java.util.Map;

/** Type 0: writes EAN-13 (format 8) into a one-row grid with quiet zones. */
public final class ProductCodeWriter implements CodeWriter {
    /** L codes of the digits; R codes are their complements and G codes the reversed R codes. */
    private static final int[] L = {0x0D, 0x19, 0x13, 0x3D, 0x23, 0x31, 0x2F, 0x3B, 0x37, 0x0B};
    /** Which of the six left digits take G codes (bit 5 = first), by the first digit. */
    private static final int[] PARITY = {0x00, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A};

    public ProductCodeWriter(int type) {}

    @Override
    public BitGrid encode(String contents, int format, EnumMap<?, ?> hints) {
        if (format != 8) {
            Failures.illegalArgument("Can only encode EAN_13, but got " + TextHelpers.formatName(format));
        }
        if (contents == null || !contents.matches("[0-9]+")) {
            Failures.illegalArgument("Input should only contain digits 0-9");
        }
        if (contents.length() == 12) {
            // A 12-digit input gets its check digit appended: 123456789012 has a weighted sum of
            // 92, so it becomes 1234567890128.
            contents += checkDigit(contents);
        } else if (contents.length() != 13) {
            Failures.illegalArgument("Requested contents should be 12 or 13 digits long, but got " + contents.length());
        } else if (checkDigit(contents.substring(0, 12)) != contents.charAt(12) - '0') {
            Failures.illegalArgument("Contents do not pass checksum");
        }
        int margin = 9;
        if (hints != null) {
            for (Map.Entry<?, ?> hint : hints.entrySet()) {
                if (((Enum<?>) hint.getKey()).name().equals("MARGIN")) {
                    // The hint key must be an enum constant, because it is cast to Enum to read
                    // its name, and the value must be an integer string.
                    margin = Integer.parseInt(hint.getValue().toString());
                }
            }
        }
        // The width is the 95 modules of guards and digits plus a margin on each side, which gives
        // 113 with the default margin of 9.
        BitGrid grid = new BitGrid(95 + 2 * margin, 1);
        int x = put(grid, margin, 0b101, 3);
        // The first digit is never drawn; it only selects which of the six left digits use the
        // reversed form.
        int parity = PARITY[contents.charAt(0) - '0'];
        for (int i = 1; i <= 12; i++) {
            int r = ~L[contents.charAt(i) - '0'] & 0x7F;
            if (i == 7) {
                x = put(grid, x, 0b01010, 5);
            }
            // Right-half digits use r as it is. A left digit uses the 7-bit reversal of r when its
            // parity bit is set, and ~r & 0x7F otherwise. Integer.reverse moves bit 0 to bit 31,
            // so >>> 25 keeps only the seven reversed bits: 0b1000000 becomes 0b0000001.
            int code = i > 6 ? r : (parity >> (6 - i) & 1) == 1 ? Integer.reverse(r) >>> 25 : ~r & 0x7F;
            x = put(grid, x, code, 7);
        }
        put(grid, x, 0b101, 3);
        return grid;
    }

    /** The mod-10 check digit of 12 digits (weights 1 and 3 from the left). */
    static int checkDigit(String digits) {
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        // The outer % 10 turns a sum ending in 0 into check digit 0 instead of 10.
        return (10 - sum % 10) % 10;
    }

    /**
     * Writes the low count bits most significant first and sets a module only for each 1. With
     * 0b101, count 3 and x 9, it sets columns 9 and 11 and returns 12.
     */
    private static int put(BitGrid grid, int x, int bits, int count) {
        for (int i = 0; i < count; i++) {
            if ((bits >> (count - 1 - i) & 1) == 1) {
                grid.set(x + i, 0);
            }
        }
        return x + count;
    }
}
