/*
 * Runnable whose only state is its kind: kind 0 reports a token timeout to the sync code, and any
 * other kind launches the system notification prompt.
 */
package in.zalvalia.onedsa;

public final class NotificationPromptRunnable implements Runnable {
    public final int kind;

    public NotificationPromptRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FcmTokenSync.onTokenTimeout();
                break;
            default:
                MainActivity.launchOsNotificationPrompt();
                break;
        }
    }
}
