// Stand-in for the User Messaging Platform's entry points: one consent state per process, whose
// update always succeeds and needs no consent form.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation consent = new AppConsent();

    public static ConsentInformation getConsentInformation(Context context) {
        return consent;
    }

    /** No form is ever required, so the listener is told at once, without an error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    /** Ads may be requested once the consent information has been updated. */
    private static final class AppConsent implements ConsentInformation {
        private boolean updated;

        @Override
        public boolean canRequestAds() {
            return updated;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            // Parameters are ignored and onFailure is never called; the library fetches consent
            // status over the network.
            updated = true;
            onSuccess.onConsentInfoUpdateSuccess();
        }
    }
}
