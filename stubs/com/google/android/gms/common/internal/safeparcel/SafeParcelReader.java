// Stand-in for Play services' SafeParcelReader: reads the SafeParcel layout from a Parcel, an
// object header giving the object's size, then fields each headed by an id and a size.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Only some of the SDK's readers exist here; there is no readFloat or createStringList, for
 * example.
 */
public final class SafeParcelReader {
    private static final int OBJECT_HEADER = 0x4F45;

    private SafeParcelReader() {}

    /** Thrown on any parcel that breaks the layout. */
    public static class ParseException extends RuntimeException {
        public ParseException(String message, Parcel p) {
            super(message + " (position " + p.dataPosition() + " of " + p.dataSize() + ")");
        }
    }

    public static int readHeader(Parcel p) {
        return p.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    /** The size in the header's high half, or the int that follows when that half is 0xFFFF. */
    public static int readSize(Parcel p, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : p.readInt();
    }

    public static void skipUnknownField(Parcel p, int header) {
        int size = readSize(p, header);
        p.setDataPosition(p.dataPosition() + size);
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int validateObjectHeader(Parcel p) {
        int header = readHeader(p);
        if (getFieldId(header) != OBJECT_HEADER) {
            throw new ParseException("Expected object header. Got 0x" + Integer.toHexString(header), p);
        }
        int size = readSize(p, header);
        int start = p.dataPosition();
        int end = start + size;
        if (end < start || end > p.dataSize()) {
            throw new ParseException("Size read is invalid start=" + start + " end=" + end, p);
        }
        return end;
    }

    public static void ensureAtEnd(Parcel p, int end) {
        if (p.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, p);
        }
    }

    private static void check(Parcel p, int size, int expected) {
        if (size != expected) {
            throw new ParseException("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")", p);
        }
    }

    public static boolean readBoolean(Parcel p, int header) {
        return readInt(p, header) != 0;
    }

    public static short readShort(Parcel p, int header) {
        return (short) readInt(p, header);
    }

    public static int readInt(Parcel p, int header) {
        check(p, readSize(p, header), 4);
        return p.readInt();
    }

    public static long readLong(Parcel p, int header) {
        check(p, readSize(p, header), 8);
        return p.readLong();
    }

    public static Integer readIntegerObject(Parcel p, int header) {
        return readNullable(p, header, 4, Parcel::readInt);
    }

    public static Double readDoubleObject(Parcel p, int header) {
        return readNullable(p, header, 8, Parcel::readDouble);
    }

    /** A fixed-width field that a size of 0 marks as null. */
    private static <T> T readNullable(Parcel p, int header, int width, Function<Parcel, T> reader) {
        int size = readSize(p, header);
        if (size == 0) {
            return null;
        }
        check(p, size, width);
        return reader.apply(p);
    }

    /** Reads a variable-size field with reader, null when its size is 0, and moves past it. */
    private static <T> T read(Parcel p, int header, Function<Parcel, T> reader) {
        int size = readSize(p, header);
        int pos = p.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = reader.apply(p);
        p.setDataPosition(pos + size);
        return value;
    }

    public static String createString(Parcel p, int header) {
        return read(p, header, Parcel::readString);
    }

    public static byte[] createByteArray(Parcel p, int header) {
        return read(p, header, Parcel::createByteArray);
    }

    public static byte[][] createByteArrayArray(Parcel p, int header) {
        return read(p, header, in -> {
            byte[][] arrays = new byte[in.readInt()][];
            for (int i = 0; i < arrays.length; i++) {
                arrays[i] = in.createByteArray();
            }
            return arrays;
        });
    }

    public static <T extends Parcelable> T createParcelable(Parcel p, int header, Parcelable.Creator<T> creator) {
        return read(p, header, creator::createFromParcel);
    }

    public static <T> ArrayList<T> createTypedList(Parcel p, int header, Parcelable.Creator<T> creator) {
        return read(p, header, in -> in.createTypedArrayList(creator));
    }
}
