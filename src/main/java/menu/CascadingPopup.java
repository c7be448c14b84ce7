/*
 * Holds the main-looper handler for delayed submenu tasks and the list of showing menus in nesting
 * order.
 */
package menu;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/** The cascading menu popup: the menus it shows, outermost first, and the handler of its delayed submenu tasks. */
public class CascadingPopup {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<MenuInfo> showingMenus = new ArrayList<>();
}
