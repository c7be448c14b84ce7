// Stand-in for androidx.core's MenuHostHelper: offers selected items to the registered menu providers.
package androidx.core.view;

import android.view.MenuItem;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class MenuHostHelper {
    private final List<Predicate<MenuItem>> providers = new CopyOnWriteArrayList<>();

    public void addMenuProvider(Predicate<MenuItem> provider) {
        // Only records the provider; MenuHostHelper also runs its invalidate-menu callback.
        providers.add(provider);
    }

    /** Offers the item to each provider in turn; true once one of them handles it. */
    public boolean onMenuItemSelected(MenuItem item) {
        for (Predicate<MenuItem> provider : providers) {
            if (provider.test(item)) {
                return true;
            }
        }
        return false;
    }
}
