package in.zalvalia.onedsa;

import android.net.Uri;

public final class ShareRunnable implements Runnable
{
    public final int kind;
    public final Object owner;
    public final String text;
    public final String subject;
    /**
     * Typed Comparable because it holds a String nonce for kind 0 and a Uri for kind 1, and both
     * implement Comparable.
     */
    public final Comparable payload;
    public final String extra;

    /** Kind 0: text carries the ID token, subject the error, extra the debug text and payload the nonce. */
    public ShareRunnable(MainActivity owner, String idToken, String error, String debug, String nonce) {
        kind = 0;
        this.owner = owner;
        this.text = idToken;
        subject = error;
        this.payload = nonce;
        extra = debug;
    }
    public ShareRunnable(MainActivity.ShareJs owner, String displayName, String size, Uri fileUri, String mime) {
        kind = 1;
        this.owner = owner;
        text = displayName;
        subject = size;
        payload = fileUri;
        extra = mime;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                GoogleSignInHelper.injectResultIntoWebView((MainActivity) owner, text, subject, extra, (String) payload);
                break;
            default:
                MainActivity.ShareJs.dispatchOpenShareSheet((MainActivity.ShareJs) owner, text, subject, (Uri) payload, extra);
                break;
        }
    }
}
