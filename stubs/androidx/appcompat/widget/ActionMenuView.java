// Stand-in for appcompat's ActionMenuView: its menu-builder callback, item-click listener and overflow state.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.ViewGroup;
import menu.MenuCallback;

public class ActionMenuView extends ViewGroup {
    public MenuCallback mMenuBuilderCallback;
    public Object mOnMenuItemClickListener;
    private boolean overflowShowing;

    public ActionMenuView(Context context) {
        super(context);
    }

    /**
     * Only sets a flag; appcompat opens the overflow popup here.
     */
    public void showOverflowMenu() {
        overflowShowing = true;
    }

    public boolean isOverflowMenuShowing() {
        return overflowShowing;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
