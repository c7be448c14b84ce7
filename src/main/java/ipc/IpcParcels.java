/*
 * Empty holder class; any access to marker triggers its class initialization.
 */
package ipc;

/** Loaded by touching {@link #marker}; holds nothing else. */
public final class IpcParcels {
    public static int marker;

    private IpcParcels() {}
}
