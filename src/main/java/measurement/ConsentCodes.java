/*
 * Maps a stored consent character to a ConsentStatus. It never fails: any character outside the
 * three known codes reads as UNINITIALIZED, and no reverse mapping exists.
 */
package measurement;

/** The one-character codes of consent states. */
public final class ConsentCodes {
    private ConsentCodes() {}

    /** '+' is POLICY, '0' DENIED, '1' GRANTED; anything else UNINITIALIZED. */
    public static ConsentStatus fromCode(char code) {
        switch (code) {
            case '+':
                return ConsentStatus.POLICY;
            case '0':
                return ConsentStatus.DENIED;
            case '1':
                return ConsentStatus.GRANTED;
            default:
                return ConsentStatus.UNINITIALIZED;
        }
    }
}
