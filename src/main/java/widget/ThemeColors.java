/*
 * Reads colours from the context's theme, and derives a disabled colour either from a colour state
 * list or from disabledAlpha.
 */
package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.TypedValue;

/** Colours of the context's theme attributes. */
public final class ThemeColors {
    private ThemeColors() {}

    /**
     * A negative attribute id matches views where that state is absent, so this set means not
     * enabled.
     */
    public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = {};

    public static int getThemeAttrColor(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        try {
            // An unset attribute gives the default 0, which is transparent black. recycle in
            // finally returns the array even when reading throws.
            return values.getColor(0, 0);
        } finally {
            values.recycle();
        }
    }

    /** The attribute's list, or null when the theme does not set it. */
    public static ColorStateList getThemeAttrColorStateList(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        try {
            return values.getColorStateList(0);
        } finally {
            values.recycle();
        }
    }

    /** The list's disabled colour; for a plain colour, that colour faded by the theme's disabledAlpha. */
    public static int getDisabledThemeAttrColor(Context context, int attr) {
        ColorStateList list = getThemeAttrColorStateList(context, attr);
        // A stateless list falls through to the alpha path. A stateful list with no disabled entry
        // gives its default colour.
        if (list != null && list.isStateful()) {
            return list.getColorForState(DISABLED_STATE_SET, list.getDefaultColor());
        }
        TypedValue disabledAlpha = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, disabledAlpha, true);
        int color = getThemeAttrColor(context, attr);
        // Only the alpha byte is scaled: 0xFF2196F3 with disabledAlpha 0.5 gives round(127.5) =
        // 128, so the result is 0x802196F3.
        return Math.round((color >>> 24) * disabledAlpha.getFloat()) << 24 | color & 0xFFFFFF;
    }
}
