/*
 * Wraps a platform MenuItem; DeferredTask reads its enabled state and submenu before acting.
 */
package menu;

import android.view.MenuItem;

/** An item of a {@link MenuModel}: the platform item that the menu acts on. */
public class MenuItemModel {
    public final MenuItem item;

    public MenuItemModel(MenuItem item) {
        this.item = item;
    }
}
