/*
 * Four consent states; ConsentCodes.fromCode maps stored characters onto them.
 */
package measurement;

/** A consent signal's state. */
public enum ConsentStatus {
    UNINITIALIZED, POLICY, DENIED, GRANTED
}
