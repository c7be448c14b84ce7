/*
 * Runnable with two untyped arguments whose kind decides how they are cast and dispatched: kind 0
 * starts native sign-in, kind 1 destroys an ad plugin for a call, and anything else evaluates
 * JavaScript in a WebView.
 */
package in.zalvalia.onedsa;

import android.webkit.WebView;

import com.getcapacitor.PluginCall;

public final class MultiRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Callers must pass argument types matching the kind, since run casts first and second
     * accordingly and a mismatch throws ClassCastException.
     */
    public MultiRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                GoogleSignInHelper.beginNativeSignIn((MainActivity)first, (String)second);
                break;
            case 1:
                AdMobSlotPlugin.destroyOn((AdMobSlotPlugin)first, (PluginCall)second);
                break;
            default:
                AdMobSlotPlugin.evaluateJsOn((WebView)first, (String)second);
                break;
        }
    }
}
