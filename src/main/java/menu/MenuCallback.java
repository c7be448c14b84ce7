/*
 * Callbacks a menu fires when an item is selected or its mode changes.
 */
package menu;

import android.view.MenuItem;

/** Callback of a menu: item selection and mode changes. */
public interface MenuCallback {
    boolean onMenuItemSelected(MenuModel menu, MenuItem item);

    void onMenuModeChange(MenuModel menu);
}
