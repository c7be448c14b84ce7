package widgets;

import android.view.MenuItem;

/** Click listener of toolbar menu items. */
public interface MenuItemClickListener {
    boolean onMenuItemClick(MenuItem item);
}
