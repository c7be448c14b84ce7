// Stand-in for appcompat's Toolbar: the menu host, click listener and overflow state the callbacks use.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.ViewGroup;
import androidx.core.view.MenuHostHelper;
import widgets.MenuItemClickListener;

public class Toolbar extends ViewGroup {
    public final MenuHostHelper mMenuHostHelper = new MenuHostHelper();
    public MenuItemClickListener mOnMenuItemClickListener;
    public final ActionMenuView menuView;

    public Toolbar(Context context) {
        super(context);
        menuView = new ActionMenuView(context);
        addView(menuView);
    }

    /** Whether the action menu's overflow popup is showing. */
    public boolean isOverflowMenuShowing() {
        return menuView.isOverflowMenuShowing();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Gives the menu the whole toolbar; appcompat also lays out navigation, logo and title.
        menuView.layout(0, 0, r - l, b - t);
    }
}
