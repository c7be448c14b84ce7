// Stand-in for the User Messaging Platform's ConsentForm: holds the dismissal callback.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the form closed normally or none was needed. */
        void onConsentFormDismissed(FormError formError);
    }
}
