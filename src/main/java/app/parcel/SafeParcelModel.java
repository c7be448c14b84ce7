package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;
import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * Base of the model types sent in the SafeParcel layout that ParcelDispatchCreator reads: an
 * object header holding the object's size, then each field as a header (id and size) and its
 * data. Subclasses write their fields in writeFields with the helpers below.
 */
public abstract class SafeParcelModel implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = open(dest, 0x4F45);
        writeFields(dest, flags);
        close(dest, start);
    }

    /** Writes the fields; a type with no fields of its own writes only the object header. */
    protected void writeFields(Parcel dest, int flags) {
    }

    /** A long-form header: 0xFFFF in the size half, then the size, set by close. */
    private static int open(Parcel p, int id) {
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }

    private static void close(Parcel p, int start) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    /** An int field; booleans and shorts are sent as ints too. */
    protected static void writeInt(Parcel p, int id, int value) {
        p.writeInt(4 << 16 | id);
        p.writeInt(value);
    }

    protected static void writeLong(Parcel p, int id, long value) {
        p.writeInt(8 << 16 | id);
        p.writeLong(value);
    }

    /**
     * A field holding an Integer or Double (fixed size), or a String, byte[], byte[][], Parcelable
     * or List of Parcelable (variable size); left out when null.
     */
    @SuppressWarnings("unchecked")
    protected static void write(Parcel p, int id, Object value, int flags) {
        if (value instanceof Integer) {
            writeInt(p, id, (Integer) value);
        } else if (value instanceof Double) {
            p.writeInt(8 << 16 | id);
            p.writeDouble((Double) value);
        }
        if (value == null || value instanceof Number) {
            return;
        }
        int start = open(p, id);
        if (value instanceof String) {
            p.writeString((String) value);
        } else if (value instanceof byte[]) {
            p.writeByteArray((byte[]) value);
        } else if (value instanceof byte[][]) {
            p.writeInt(((byte[][]) value).length);
            for (byte[] bytes : (byte[][]) value) {
                p.writeByteArray(bytes);
            }
        } else if (value instanceof Parcelable) {
            ((Parcelable) value).writeToParcel(p, flags);
        } else {
            p.writeTypedList((List<Parcelable>) value);
        }
        close(p, start);
    }

    /** The creator of a type with no fields of its own: whatever the object holds is passed over. */
    protected static <T> Parcelable.Creator<T> fieldless(Supplier<T> make, IntFunction<T[]> arrays) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel p) {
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
