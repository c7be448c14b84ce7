/*
 * Source-over alpha compositing of two ARGB ints in integer arithmetic.
 */
package graphics;

public final class ColorBlend {
    private ColorBlend() {}

    /** The ARGB colour of foreground laid over background. */
    public static int composite(int foreground, int background) {
        int fa = foreground >>> 24;
        int ba = background >>> 24;
        // Worked examples: with fa=128 and ba=255, alpha is 255; with fa=ba=128, alpha is 255 -
        // 127*127/255 = 255 - 63 = 192.
        int alpha = 255 - (255 - ba) * (255 - fa) / 255;
        int result = alpha << 24;
        // When alpha is 0 both colours are transparent, so the loop is skipped, no division by
        // zero happens, and the result is 0.
        for (int shift = 0; shift < 24 && alpha != 0; shift += 8) {
            int f = foreground >> shift & 0xFF;
            int b = background >> shift & 0xFF;
            // Worked example: 0x80FF0000 over 0xFF0000FF gives red (255*255*128)/65025 = 128 and
            // blue (255*255*127)/65025 = 127, so the result is 0xFF80007F.
            result |= (255 * f * fa + b * ba * (255 - fa)) / (alpha * 255) << shift;
        }
        return result;
    }
}
