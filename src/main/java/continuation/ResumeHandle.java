/*
 * A one-method interface, so a lambda can serve as a handle.
 */
package continuation;

/** A suspended caller: resumed once with its call's value, or with the failure when that is non-null. */
public interface ResumeHandle {
    void resumeWith(Object value, Throwable failure);
}
