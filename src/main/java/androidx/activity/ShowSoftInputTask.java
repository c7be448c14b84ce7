/*
 * When run, asks the input method manager, fetched from the view's own context, to show the
 * keyboard for that view. Flags 0 means no extra show request.
 */
package androidx.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Type 20: posted to a view, shows the soft keyboard for it. */
public final class ShowSoftInputTask implements Runnable {
    private final View view;

    public ShowSoftInputTask(View view, int type) {
        this.view = view;
    }

    @Override
    public void run() {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }
}
