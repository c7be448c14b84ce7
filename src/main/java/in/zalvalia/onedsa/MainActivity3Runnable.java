package in.zalvalia.onedsa;

import android.webkit.WebView;

public final class MainActivity3Runnable implements Runnable {
    public final int kind;
    public final MainActivity$3 owner;
    public final WebView view;

    public MainActivity3Runnable(MainActivity$3 owner, WebView view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainActivity$3.dispatchPageLoadedFirst(this.owner, this.view);
                return;
            // Only kind 0 takes the first page-loaded dispatch. Any other value takes the second,
            // with the same owner and view.
            default:
                MainActivity$3.dispatchPageLoadedSecond(this.owner, this.view);
                return;
        }
    }
}
