/*
 * Holds the toolbar-backed action bar host that toolbar item clicks are reported through, and
 * keeps no other state.
 */
package actionbar;

import widgets.MenuItemClickListener;

/** The action bar's toolbar item clicks, reported to the window callback as panel 0 selections. */
public class ActionBarMenuClickListener implements MenuItemClickListener {
    public final ToolbarPanelHost host;

    public ActionBarMenuClickListener(ToolbarPanelHost host) {
        this.host = host;
    }
}
