/*
 * Resolves a colour state list resource with the context's theme applied.
 */
package content;

import android.content.Context;
import android.content.res.ColorStateList;

public final class ColorResources {
    private ColorResources() {}

    /** The colour state list resource, its theme attributes resolved against the context's theme. */
    public static ColorStateList getColorStateList(Context context, int resId) {
        // A missing resId throws Resources.NotFoundException.
        return context.getResources().getColorStateList(resId, context.getTheme());
    }
}
