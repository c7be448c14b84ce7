/*
 * A one-constant enum that is compared by identity against call results.
 */
package suspension;

/** COROUTINE_SUSPENDED: returned in place of a result that will reach the caller's handle later. */
public enum SuspendState {
    COROUTINE_SUSPENDED
}
