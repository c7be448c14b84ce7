package com.google.android.gms.internal.ads;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** API 31 calls of ContentInfo.Builder. */
public final class u12 {
    private u12() {}

    public static ContentInfo.Builder c(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static ContentInfo.Builder m(ContentInfo.Builder b, int flags) {
        return b.setFlags(flags);
    }

    public static ContentInfo.Builder n(ContentInfo.Builder b, Uri uri) {
        return b.setLinkUri(uri);
    }

    public static ContentInfo.Builder o(ContentInfo.Builder b, Bundle extras) {
        return b.setExtras(extras);
    }
}
