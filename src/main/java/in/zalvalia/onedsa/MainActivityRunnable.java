/*
 * Runnable bound to one MainActivity that either performs its resume-time extras (kind 0) or
 * immediately asks for notification permission (any other kind).
 */
package in.zalvalia.onedsa;

public final class MainActivityRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainActivity.runResumeExtrasFor(this.activity);
                return;
            default:
                this.activity.askNotificationPermissionNow();
                return;
        }
    }
}
