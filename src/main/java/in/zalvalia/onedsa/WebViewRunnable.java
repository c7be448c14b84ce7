/*
 * Runnable that, for the stored WebView, either handles a page view (kind 0) or injects the tray
 * hook script (any other kind).
 */
package in.zalvalia.onedsa;

import android.webkit.WebView;

public final class WebViewRunnable implements Runnable {
    public final int kind;
    public final WebView view;

    public WebViewRunnable(WebView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainWebViewClient.handlePageView(this.view);
                return;
            default:
                MainActivity.injectTrayHookScript(this.view);
                return;
        }
    }
}
