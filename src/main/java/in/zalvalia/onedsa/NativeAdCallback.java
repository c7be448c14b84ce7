/*
 * Two-purpose callback holding an untyped target and argument whose types depend on which listener
 * method fires: a completed task goes to the token upload queue with a prompt runnable and
 * Context, while a loaded native ad goes to the plugin with a String id.
 */
package in.zalvalia.onedsa;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class NativeAdCallback implements NativeAd.OnNativeAdLoadedListener, OnCompleteListener {
    public final Object target;
    public final Object argument;

    /**
     * Each instance can serve only one role, since the other method's casts would fail.
     */
    public NativeAdCallback(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onComplete(Task task) {
        FcmTokenSync.queueUpload((NotificationPromptRunnable)this.target, (Context)this.argument, task);
    }
    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        AdMobSlotPlugin.onNativeAdLoadedOn((AdMobSlotPlugin)this.target, (String)this.argument, ad);
    }
}
