/*
 * Wraps the appcompat Toolbar so the action bar host can reach it.
 */
package actionbar;

import androidx.appcompat.widget.Toolbar;

/** The toolbar widget behind the action bar. */
public class DecorToolbar {
    public final Toolbar toolbar;

    public DecorToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }
}
