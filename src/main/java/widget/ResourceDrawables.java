/*
 * A non-final helper: getDrawable resolves a drawable through the given context and its theme, and
 * getColorFilter makes a new filter on each call.
 */
package widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/** Loads drawables and makes tint filters. */
public class ResourceDrawables {
    public Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }

    public static PorterDuffColorFilter getColorFilter(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }
}
