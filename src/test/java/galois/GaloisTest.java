/*
 * Exercises the lookup tables and multiplication of two 256-element fields, and how GaloisPoly
 * normalises, adds and prints polynomials. Polynomial coefficients are field elements stored from
 * the highest degree down.
 */
package galois;

import static org.junit.Assert.*;

import org.junit.Test;

public class GaloisTest {
    @Test
    public void fieldTablesAndMultiply() {
        GaloisField qr = GaloisField.qrCodeField256;
        // expTable[8] is the generator to the eighth power after reduction, and logTable maps it
        // back to 8; the data-matrix field reduces differently, so the same entry differs there.
        assertEquals(29, qr.expTable[8]);
        assertEquals(8, qr.logTable[29]);
        // 2 is the generator to the first power and 128 to the seventh, so logs add to 8 and the
        // product is expTable[8], which is 29.
        assertEquals(29, qr.multiply(2, 128));
        assertEquals(0, qr.multiply(0, 7));
        // Exponents add modulo 255: 200 plus 55 wraps to 0, and the generator to the zeroth power
        // is 1.
        assertEquals(1, qr.multiply(qr.expTable[200], qr.expTable[55]));
        GaloisField dm = GaloisField.dataMatrixField256;
        assertEquals(45, dm.expTable[8]);
    }

    @Test
    public void polyNormalisesAddsAndPrints() {
        GaloisField qr = GaloisField.qrCodeField256;
        // Leading zero coefficients are dropped; an all-zero array keeps a single 0, and an empty
        // one is refused.
        GaloisPoly p = new GaloisPoly(qr, new int[]{0, 0, 5, 1});
        assertArrayEquals(new int[]{5, 1}, p.coefficients);
        assertArrayEquals(new int[]{0}, new GaloisPoly(qr, new int[]{0, 0}).coefficients);
        assertThrows(IllegalArgumentException.class, () -> new GaloisPoly(qr, new int[0]));

        GaloisPoly sum = new GaloisPoly(qr, new int[]{1, 2, 3}).addOrSubtract(new GaloisPoly(qr, new int[]{5, 6}));
        // Addition XORs coefficients aligned at the constant term: {1,2,3} plus {5,6} keeps 1,
        // then 2^5 is 7 and 3^6 is 5.
        assertArrayEquals(new int[]{1, 7, 5}, sum.coefficients);
        // Equal leading terms cancel to {0,3}, which normalises to {3}.
        assertArrayEquals(new int[]{3}, new GaloisPoly(qr, new int[]{2, 3}).addOrSubtract(new GaloisPoly(qr, new int[]{2, 0})).coefficients);
        assertSame(p, qr.zero.addOrSubtract(p));
        assertSame(p, p.addOrSubtract(qr.zero));
        assertThrows(IllegalArgumentException.class, () -> p.addOrSubtract(GaloisField.dataMatrixField256.zero));

        // A coefficient c prints as a to the power log(c), so 2 is "a" and 29 is "a^8"; a
        // coefficient of 1 prints nothing before x, and zero terms are skipped.
        assertEquals("x^3 + ax^2 + a^8", new GaloisPoly(qr, new int[]{1, 2, 0, 29}).toString());
        assertEquals("a^2x + 1", new GaloisPoly(qr, new int[]{4, 1}).toString());
        assertEquals("", qr.zero.toString());
    }
}
