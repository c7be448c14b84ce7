/*
 * A Runnable carrying one of two jobs. One logs an event through the EventHost held in the owner's
 * value. The other closes the next cascading menu and opens the hovered item's submenu. The two
 * public constructors fill disjoint fields, and run() picks which set to read from kind alone.
 */
package measurement;

import android.os.Bundle;
import app.ui.support.MultiTypeHolder;
import menu.MenuInfo;
import menu.MenuItemModel;
import menu.MenuModel;

/** Work posted by a MultiTypeHolder: a submenu hover (kind 9) or an event to log on the measurement worker. */
public final class DeferredTask implements Runnable {
    /** performItemAction flag that keeps the menu open when a submenu opens. */
    private static final int KEEP_OPEN_ON_SUBMENU = 4;
    /**
     * Sentinel kind set by the event constructor. A menu task constructed with kind -1 would
     * therefore run as a log task.
     */
    private static final int LOG_EVENT = -1;

    private final MultiTypeHolder owner;
    private final int kind;
    private final MenuInfo next;
    private final MenuItemModel item;
    private final MenuModel menu;
    private final String appId;
    private final String name;
    private final Bundle params;

    private DeferredTask(MultiTypeHolder owner, int kind, MenuInfo next, MenuItemModel item, MenuModel menu,
            String appId, String name, Bundle params) {
        this.owner = owner;
        this.kind = kind;
        this.next = next;
        this.item = item;
        this.menu = menu;
        this.appId = appId;
        this.name = name;
        this.params = params;
    }

    /**
     * Menu task: next, item and menu may each be null, and run() checks next and item before using
     * them.
     */
    public DeferredTask(MultiTypeHolder owner, MenuInfo next, MenuItemModel item, MenuModel menu, int kind) {
        this(owner, kind, next, item, menu, null, null, null);
    }

    /**
     * Event task: appId, name and params are passed unchanged to EventHost.logEvent.
     */
    public DeferredTask(MultiTypeHolder owner, String appId, String name, Bundle params) {
        this(owner, LOG_EVENT, null, null, null, appId, name, params);
    }

    @Override
    public void run() {
        // Log tasks stop here, and the owner's value must be an EventHost or the cast throws
        // ClassCastException.
        if (kind == LOG_EVENT) {
            ((EventHost) owner.value).logEvent(appId, name, params);
            return;
        }
        // The menu after the hovered one closes at once, then the hovered item's submenu opens.
        if (next != null) {
            next.menu.close(false);
        }
        // Disabled items and items without a submenu get only the close above.
        if (item != null && item.item.isEnabled() && item.item.hasSubMenu()) {
            menu.performItemAction(item.item, KEEP_OPEN_ON_SUBMENU);
        }
    }
}
