/*
 * Holds a polynomial over a GaloisField as coefficients ordered from highest degree down, with no
 * leading zeros, so coefficients[0] is nonzero unless the polynomial is zero. The constructor
 * normalizes, addOrSubtract combines two polynomials by XOR of matching terms, and toString prints
 * each coefficient as a power of a through the field's logTable.
 */
package galois;

import androidx.credentials.provider.Failures;

import com.google.firebase.FailureHelpers;

public final class GaloisPoly {

    public final int[] coefficients;
    public final GaloisField field;

    /**
     * An empty array never yields an instance; when nothing needs stripping the caller's array is
     * stored as is, not copied, so later changes to it show through.
     */
    public GaloisPoly(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            FailureHelpers.illegalArgument();
            throw null;
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            // An all-zero array, such as {0, 0, 0}, collapses to the single coefficient {0}.
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0};
                return;
            }
            this.coefficients = new int[coefficientsLength - firstNonZero];
            System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            return;
        }
        this.coefficients = coefficients;
    }

    public final GaloisPoly addOrSubtract(GaloisPoly other) {
        if (!this.field.equals(other.field)) {
            Failures.illegalArgument("GenericGFPolys do not have same GenericGF field");
            return null;
        }
        // Because leading zeros are stripped, a first coefficient of zero means the zero
        // polynomial, which adds as identity.
        if (this.coefficients[0] == 0) {
            return other;
        }
        if (other.coefficients[0] == 0) {
            return this;
        }
        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        // The shorter array is aligned to the low-degree end: {1, 2, 3} plus {5, 3} keeps 1, then
        // gives 2^5 = 7 and 3^3 = 0, so {1, 7, 0}; the constructor then drops any leading zeros
        // the XOR made.
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }
        return new GaloisPoly(this.field, sumDiff);
    }

    public final int getDegree() {
        return this.coefficients.length - 1;
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            // Index 0 is the highest degree, so degree d sits at length minus one minus d; {1, 0,
            // 2} in the size-16 field prints as x^2 + a, since logTable[2] is 1.
            int coefficient = this.coefficients[(this.coefficients.length - 1) - degree];
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    int alphaPower = this.field.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
