package com.google.android.gms.internal.consent_sdk;

import android.app.Application;
import android.os.Handler;

/** The consent core with its collaborators. */
public record ConsentCore(Application app, CommonHandler commonHandler, Handler uiHandler,
        BackgroundExecutor backgroundExecutor, ScopedServices scopedServices, androidx.emoji2.text.WorkInitializerProvider configMap,
        ExternalTaskRunner externalTaskRunner, VendorConfig vendorConfig) {
}
