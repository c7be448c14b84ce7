/*
 * Listener that forwards the ads SDK's initialization-complete status unchanged to a static
 * handler on the plugin class, keeping no state of its own.
 */
package in.zalvalia.onedsa;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitializationListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        AdMobSlotPlugin.onAdsSdkInitialized(status);
    }
}
