package in.zalvalia.onedsa;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

public class OneDsaApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Android 9+ does not allow processes to share one WebView data directory;
        // give each non-main process its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                String proc = Application.getProcessName();
                String pkg = getPackageName();
                // The main process, whose name equals the package, keeps the default directory;
                // this has to run before any WebView is created.
                if (proc != null && !proc.isEmpty() && !proc.equals(pkg)) {
                    WebView.setDataDirectorySuffix(proc.replace(':', '_'));
                }
            } catch (Throwable ignored) { }
        }
    }
}
