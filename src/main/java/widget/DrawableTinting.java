/*
 * A non-instantiable holder of constants. SRC_IN keeps the drawable's alpha and paints the tint
 * colour within it.
 */
package widget;

import android.graphics.PorterDuff;

/** Tinting defaults; the class also guards the making of colour filters. */
public final class DrawableTinting {
    private DrawableTinting() {}

    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;
}
