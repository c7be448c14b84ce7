/*
 * A callback that receives a view and insets and returns the insets to pass on.
 */
package viewsupport;

import android.view.View;

/** Applies window insets to a view and passes them on. */
public interface InsetsListener {
    WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets);
}
