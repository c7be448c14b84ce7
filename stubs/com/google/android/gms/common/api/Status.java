// Stand-in for Play services' Status: the outcome of an API call, told by its message.
package com.google.android.gms.common.api;

/**
 * There is no status code or isSuccess here, unlike the SDK's Status.
 */
public final class Status {
    public final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
