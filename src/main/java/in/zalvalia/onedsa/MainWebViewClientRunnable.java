/*
 * Carries one page-loaded stage of MainWebViewClient as a Runnable, so the stage can be posted to
 * the WebView's queue or to its next animation frame. It keeps the owner and view to pass to the
 * static dispatch.
 */
package in.zalvalia.onedsa;

import android.webkit.WebView;

public final class MainWebViewClientRunnable implements Runnable {
    /**
     * Chooses the stage, and is fixed at construction like the other fields.
     */
    public final int kind;
    public final MainWebViewClient owner;
    public final WebView view;

    public MainWebViewClientRunnable(MainWebViewClient owner, WebView view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainWebViewClient.dispatchPageLoadedFirst(this.owner, this.view);
                return;
            // Only kind 0 takes the first page-loaded dispatch. Any other value takes the second,
            // with the same owner and view.
            default:
                MainWebViewClient.dispatchPageLoadedSecond(this.owner, this.view);
                return;
        }
    }
}
