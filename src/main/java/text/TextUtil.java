/*
 * Length and append helpers: lengthWith(2, null) is 6, and addLength(10, 2, "ab") is 14.
 */
package text;

public final class TextUtil {
    private TextUtil() {}

    /** extra plus the length of s as text ("null" for null). */
    public static int lengthWith(int extra, String s) {
        return extra + String.valueOf(s).length();
    }

    public static int addLength(int base, int extra, String s) {
        return base + lengthWith(extra, s);
    }

    public static StringBuilder appendAll(StringBuilder sb, String a, String b, String c, String d) {
        // Appends in order and returns the same builder; a null argument appends the text null.
        return sb.append(a).append(b).append(c).append(d);
    }
}
