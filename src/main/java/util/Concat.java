/*
 * String-joining helpers: join("a", "b", null) gives "anull", since StringBuilder appends null as
 * text.
 */
package util;

public final class Concat {
    private Concat() {}

    /** Appends a, b and c to sb and returns its text. */
    public static String build(StringBuilder sb, String a, String b, String c) {
        return sb.append(a).append(b).append(c).toString();
    }

    public static String join(String a, String b, String c) {
        return build(new StringBuilder(), a, b, c);
    }
}
