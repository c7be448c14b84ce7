/*
 * Pairs the toolbar wrapper with the window callback wrapper. Both are fixed at construction, so
 * holders of the host always reach the same pair.
 */
package actionbar;

/** The toolbar-backed action bar: its toolbar and the window callback its panels report to. */
public class ToolbarPanelHost {
    public final DecorToolbar decorToolbar;
    public final WindowCallbackWrapper windowCallback;

    public ToolbarPanelHost(DecorToolbar decorToolbar, WindowCallbackWrapper windowCallback) {
        this.decorToolbar = decorToolbar;
        this.windowCallback = windowCallback;
    }
}
