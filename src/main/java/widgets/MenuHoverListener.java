/*
 * Hover callbacks: the entry callback receives the menu's item model, the exit callback the
 * framework MenuItem.
 */
package widgets;

import android.view.MenuItem;
import menu.MenuItemModel;
import menu.MenuModel;

/** Hover events of menu items. */
public interface MenuHoverListener {
    void onHoverEnter(MenuModel menu, MenuItemModel item);

    void onHoverExit(MenuModel menu, MenuItem item);
}
