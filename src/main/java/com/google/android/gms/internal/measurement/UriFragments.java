/*
 * Turns a list of specs into one Uri fragment string.
 */
package com.google.android.gms.internal.measurement;

import android.net.Uri;
import java.util.List;

public final class UriFragments {
    private UriFragments() {}

    /** The specs as a Uri fragment, each encoded and joined by '+'; null when there are none. */
    public static String encode(List<?> specs) {
        // An empty list gives null rather than an empty string, and a null list throws
        // NullPointerException.
        if (specs.isEmpty()) {
            return null;
        }
        StringBuilder fragment = new StringBuilder();
        for (Object spec : specs) {
            // Uri.encode escapes '+', so it can serve as the separator; for example ["a b", "c"]
            // gives "a%20b+c", and a null spec is written as "null".
            fragment.append(fragment.length() == 0 ? "" : "+").append(Uri.encode(String.valueOf(spec)));
        }
        return fragment.toString();
    }
}
