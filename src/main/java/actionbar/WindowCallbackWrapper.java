/*
 * Gives the action bar one object to call for panel and menu events, each backed by the window's
 * own callback.
 */
package actionbar;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

/** Forwards the action bar's panel and menu calls to the window's callback. */
public class WindowCallbackWrapper {
    public final Window.Callback wrapped;

    public WindowCallbackWrapper(Window.Callback wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Each method passes featureId and its arguments straight to the wrapped callback and returns
     * its answer unchanged, so only the wrapped callback decides whether an item is handled.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return wrapped.onMenuItemSelected(featureId, item);
    }

    public void onPanelClosed(int featureId, Menu menu) {
        wrapped.onPanelClosed(featureId, menu);
    }

    /**
     * A false answer tells the window not to show the panel.
     */
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return wrapped.onPreparePanel(featureId, view, menu);
    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        return wrapped.onMenuOpened(featureId, menu);
    }
}
