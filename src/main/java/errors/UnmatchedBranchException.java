/*
 * Unchecked, so a switch default can throw it without declaring it.
 */
package errors;

/** A branch over a closed set of types matched none of them. */
public class UnmatchedBranchException extends RuntimeException {
    public UnmatchedBranchException() {}
}
