/*
 * Stateless adapter implementing three callback interfaces, each forwarding straight to a static
 * handler: permission results and window insets go to MainActivity, and task completion goes to
 * the sign-in helper.
 */
package in.zalvalia.onedsa;

import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import results.ResultCallback;
import viewsupport.InsetsListener;
import viewsupport.WindowInsetsState;

public final class MainActivityCallbacks implements InsetsListener, ResultCallback, OnCompleteListener {
    public MainActivityCallbacks() {
    }

    @Override
    public void onPermissionResult(Object status) {
        // The status is cast to Boolean, so a callback delivering any other type throws
        // ClassCastException here.
        MainActivity.onOsPermissionResult((Boolean)status);
    }
    @Override
    public WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets) {
        return MainActivity.applySystemBarPadding(view, insets);
    }
    @Override
    public void onComplete(Task task) {
        GoogleSignInHelper.onFirebaseSignInComplete(task);
    }
}
