/*
 * Keeps a private copy of bytes. of copies in, padding with zeros when length exceeds the input,
 * and toByteArray copies out.
 */
package bytes;

import java.util.Arrays;

/** An immutable byte string: a copy of the bytes it was made from. */
public final class ByteBlob {
    private final byte[] bytes;

    private ByteBlob(byte[] bytes) {
        this.bytes = bytes;
    }

    /** The first length bytes of bytes. */
    public static ByteBlob of(int length, byte[] bytes) {
        return new ByteBlob(Arrays.copyOf(bytes, length));
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
