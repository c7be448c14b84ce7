/*
 * Builds power and logarithm tables for a binary field of the given size and multiplies with them;
 * six shared instances are made at class load. expTable comes from repeated doubling with
 * reduction, logTable inverts it, and multiply adds logarithms modulo size minus one.
 */
package galois;

public final class GaloisField {

    public static final GaloisField aztecField4096;
    public static final GaloisField aztecField1024;
    public static final GaloisField aztecField64;
    public static final GaloisField aztecField16;
    public static final GaloisField qrCodeField256;
    public static final GaloisField dataMatrixField256;
    public final int[] expTable;
    public final int[] logTable;
    public final int primitive;
    public final int size;
    public final GaloisPoly zero;
    public final int generatorBase;

    static {
        aztecField4096 = new GaloisField(4201, 4096, 1);
        aztecField1024 = new GaloisField(1033, 1024, 1);
        aztecField64 = new GaloisField(67, 64, 1);
        aztecField16 = new GaloisField(19, 16, 1);
        qrCodeField256 = new GaloisField(285, 256, 0);
        dataMatrixField256 = new GaloisField(301, 256, 1);
    }

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                // On overflow the primitive is XORed in and the result masked below size; with
                // primitive 19 and size 16, x reaches 16 and becomes 3, so expTable[4] is 3.
                x = (x ^ primitive) & (size - 1);
            }
        }
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GaloisPoly(this, new int[]{0});
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Zero has no logarithm, hence the check above; in the size-16 field, 2 times 8 gives logs
        // 1 and 3, so the result is expTable[4], which is 3.
        return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
    }
}
