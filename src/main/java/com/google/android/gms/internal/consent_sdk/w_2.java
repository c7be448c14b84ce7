package com.google.android.gms.internal.consent_sdk;

import android.app.Application;
import android.os.Handler;

/** The consent core with its collaborators. */
public record w_2(Application app, t_2 commonHandler, Handler uiHandler, g0_2 backgroundExecutor, t0_2 scopedServices,
        androidx.emoji2.text.WorkInitializerProvider configMap, l_2 externalTaskRunner, h_2 vendorConfig) {
}
