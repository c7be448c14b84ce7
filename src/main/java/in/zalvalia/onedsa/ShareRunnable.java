package in.zalvalia.onedsa;

import android.net.Uri;

public final class ShareRunnable implements Runnable
{
    public final int kind;
    public final Object owner;
    public final String text;
    public final String subject;
    /**
     * Typed Comparable because it holds a String payload for kind 0 and a Uri for kind 1, and both
     * implement Comparable.
     */
    public final Comparable uri;
    public final String chooserTitle;

    /**
     * Field use differs from the names here: subject carries callId, chooserTitle carries extra,
     * and uri carries payload.
     */
    public ShareRunnable(MainActivity owner, String json, String callId, String extra, String payload) {
        kind = 0;
        this.owner = owner;
        this.text = json;
        subject = callId;
        this.uri = payload;
        chooserTitle = extra;
    }
    public ShareRunnable(MainActivity.ShareJs owner, String displayName, String size, Uri fileUri, String mime) {
        kind = 1;
        this.owner = owner;
        text = displayName;
        subject = size;
        uri = fileUri;
        chooserTitle = mime;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity)owner;
                String json = (String)uri;
                // The arguments arrive in the order json, callId, extra, payload, as given to the
                // kind-0 constructor.
                GoogleSignInHelper.injectResultIntoWebView(activity, text, subject, chooserTitle, json);
                break;
            default:
                MainActivity.ShareJs s = (MainActivity.ShareJs) owner;
                Uri fileUri = (Uri)uri;
                String mime = chooserTitle;
                MainActivity.ShareJs.dispatchOpenShareSheet(s, text, subject, fileUri, mime);
                break;
        }
    }
}
