// Stand-in for the Google Mobile Ads SDK's InitializationStatus: passed when initialization completes.
package com.google.android.gms.ads.initialization;

/**
 * This interface is empty; the SDK's has an adapter status map.
 */
public interface InitializationStatus {
}
