// Stand-in for the Google Mobile Ads SDK's MediaContent: the media of a native ad.
package com.google.android.gms.ads;

/**
 * This interface declares nothing; the SDK's declares aspect ratio and video accessors.
 */
public interface MediaContent {
}
