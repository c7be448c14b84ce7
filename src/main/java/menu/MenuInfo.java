/*
 * Links one showing menu to its MenuModel, which DeferredTask closes.
 */
package menu;

/** A menu the cascading popup is showing. */
public class MenuInfo {
    public final MenuModel menu;

    public MenuInfo(MenuModel menu) {
        this.menu = menu;
    }
}
