package androidx.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** View tasks posted to a view; type 20 shows the soft keyboard for it. */
public final class p_2 implements Runnable {
    private final View view;
    private final int type;

    public p_2(View view, int type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 20) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        }
    }
}
