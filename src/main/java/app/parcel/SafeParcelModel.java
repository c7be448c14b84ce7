/*
 * Writes a model as one SafeParcel object. It writes an outer header with a size placeholder, then
 * one entry for each non-null value numbered from 1, and last patches in the size once the end is
 * known. Fixed-size numbers get a short header carrying their byte size. Every other value gets a
 * long header, which close back-patches the same way. The fieldless helper builds creators for
 * types with nothing to read: it skips the whole incoming object.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import bytes.ByteBlob;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;
import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * Base of the model types sent in the SafeParcel layout that ParcelDispatchCreator reads: an
 * object header holding the object's size, then each field as a header (id and size) and its
 * data. Subclasses pass their field values to the constructor.
 */
public abstract class SafeParcelModel implements Parcelable {
    /**
     * The field values, values[i] at field i + 1 and left out when null; a type whose fields
     * start at 2 passes null first.
     */
    public final Object[] values;

    protected SafeParcelModel(Object... values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The outer header always uses id 0x4F45. start is the position just after its size word,
        // which close rewrites at the end.
        int start = open(dest, 0x4F45);
        for (int i = 0; i < values.length; i++) {
            write(dest, i + 1, values[i], flags);
        }
        close(dest, start);
    }

    /** A long-form header: 0xFFFF in the size half, then the size, set by close. */
    private static int open(Parcel p, int id) {
        p.writeInt(0xFFFF0000 | id);
        // This zero is a placeholder; open returns the position after it, so close can step back 4
        // bytes to find it.
        p.writeInt(0);
        return p.dataPosition();
    }

    private static void close(Parcel p, int start) {
        int end = p.dataPosition();
        // Example: if start is 108 and 40 bytes followed, end is 148. The writer seeks to 104,
        // writes 40, then returns to 148 so later writes append after the object.
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    /**
     * A field holding a Boolean, Integer, Long or Double (fixed size), or a String, byte[],
     * ByteBlob, byte[][], Parcelable or List of Parcelable (variable size); left out when null.
     */
    @SuppressWarnings("unchecked")
    private static void write(Parcel p, int id, Object value, int flags) {
        // Booleans become 0 or 1 and blobs become a fresh byte array, so the checks below see only
        // plain types.
        if (value instanceof Boolean) {
            value = (Boolean) value ? 1 : 0;
        } else if (value instanceof ByteBlob) {
            value = ((ByteBlob) value).toByteArray();
        }
        // A short header puts the size in the upper 16 bits and the id in the lower; e.g. an
        // Integer at field 3 writes 0x00040003 and then its 4 bytes.
        if (value instanceof Integer) {
            p.writeInt(4 << 16 | id);
            p.writeInt((Integer) value);
        } else if (value instanceof Long) {
            p.writeInt(8 << 16 | id);
            p.writeLong((Long) value);
        } else if (value instanceof Double) {
            p.writeInt(8 << 16 | id);
            p.writeDouble((Double) value);
        }
        // Numbers are complete after their short header, and a null field writes nothing at all,
        // so a reader finds no entry for that id.
        if (value == null || value instanceof Number) {
            return;
        }
        int start = open(p, id);
        if (value instanceof String) {
            p.writeString((String) value);
        } else if (value instanceof byte[]) {
            p.writeByteArray((byte[]) value);
        } else if (value instanceof byte[][]) {
            // A byte[][] is written as its count, followed by each array in turn.
            p.writeInt(((byte[][]) value).length);
            for (byte[] bytes : (byte[][]) value) {
                p.writeByteArray(bytes);
            }
        } else if (value instanceof Parcelable) {
            ((Parcelable) value).writeToParcel(p, flags);
        } else {
            // Any value reaching here must be a List of Parcelable; the unchecked cast checks only
            // that it is a List.
            p.writeTypedList((List<Parcelable>) value);
        }
        close(p, start);
    }

    /** The creator of a type with no fields of its own: whatever the object holds is passed over. */
    protected static <T> Parcelable.Creator<T> fieldless(Supplier<T> make, IntFunction<T[]> arrays) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel p) {
                // validateObjectHeader returns the object's end position, so seeking there skips
                // all its content and leaves the parcel at whatever follows.
                p.setDataPosition(SafeParcelReader.validateObjectHeader(p));
                return make.get();
            }

            @Override
            public T[] newArray(int size) {
                return arrays.apply(size);
            }
        };
    }
}
