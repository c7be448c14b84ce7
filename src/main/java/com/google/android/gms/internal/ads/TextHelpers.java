/*
 * Holds small string helpers. One appends four strings to a builder and returns its text; the
 * other maps format codes to names.
 */
package com.google.android.gms.internal.ads;

/** Text helpers: path joining and the names of the barcode formats. */
public final class TextHelpers {
    private static final String[] FORMATS = {"AZTEC", "CODABAR", "CODE_39", "CODE_93", "CODE_128",
        "DATA_MATRIX", "EAN_8", "EAN_13", "ITF", "MAXICODE", "PDF_417", "QR_CODE", "RSS_14",
        "RSS_EXPANDED", "UPC_A", "UPC_E", "UPC_EAN_EXTENSION"};

    private TextHelpers() {}

    /** Appends a, b, c and d to sb and returns its text. */
    public static String appendAllToString(StringBuilder sb, String a, String b, String c, String d) {
        return text.TextUtil.appendAll(sb, a, b, c, d).toString();
    }

    /** The name of a 1-based format code. */
    public static String formatName(int format) {
        // Codes outside 1..17 yield the string "null"; e.g. 12 gives FORMATS[11], "QR_CODE", while
        // 0 gives "null".
        return format >= 1 && format <= FORMATS.length ? FORMATS[format - 1] : "null";
    }
}
