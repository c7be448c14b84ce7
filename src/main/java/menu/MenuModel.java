/*
 * Subclasses MenuBuilder without changes and passes the context straight to its constructor.
 */
package menu;

import android.content.Context;
import com.android.internal.view.menu.MenuBuilder;

/** A menu of the cascading popup, built on the platform's menu builder. */
public class MenuModel extends MenuBuilder {
    public MenuModel(Context context) {
        super(context);
    }
}
