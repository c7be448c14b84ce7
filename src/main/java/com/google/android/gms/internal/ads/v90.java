package com.google.android.gms.internal.ads;

public final class v90 {
    private v90() {}

    /** Appends a, b, c and d to sb and returns its text. */
    public static String r(StringBuilder sb, String a, String b, String c, String d) {
        return text.TextUtil.appendAll(sb, a, b, c, d).toString();
    }
}
