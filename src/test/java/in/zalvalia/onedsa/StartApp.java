/*
 * Boots the app in Robolectric from its launcher intent and prints what came up: the application
 * class, the started activity and whether MainActivity.getCurrent returns it, the URL its web view
 * loaded, and each bridge plugin with its class. The plugin lines come from the bridge's registry,
 * keyed by plugin name.
 */
package in.zalvalia.onedsa;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, in Robolectric as its host: `mvn -q test -Dtest=StartApp` boots it from the
 * manifest's launcher intent and prints what came up. An example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("activity:    " + activity.getComponentName().flattenToShortString()
                + (MainActivity.getCurrent() == activity ? " (resumed)" : ""));
        // The last URL the web view was asked to load, as recorded by its shadow.
        System.out.println("web view:    " + shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
        activity.getBridge().getPlugins().forEach((name, plugin) ->
                System.out.println("plugin:      " + name + " -> " + plugin.getClass().getSimpleName()));
    }
}
