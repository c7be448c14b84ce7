/*
 * Lets an enum travel on a parcel as a single string. writeToParcel writes key(), and find turns a
 * key read back into the constant by comparing it with the key of every constant.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;
import java.util.function.Function;

/**
 * An enum constant sent on a parcel as a plain string, its key; ParcelDispatchCreator reads the
 * string and parses it back.
 */
public interface StringKeyed extends Parcelable {
    /** Implemented by every enum. */
    String name();

    /** The constant's name in lower case unless a type says otherwise. */
    default String key() {
        // Locale.ROOT makes the lower-casing independent of the device locale, so keys written on
        // one device match on another.
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    default int describeContents() {
        return 0;
    }

    @Override
    default void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key());
    }

    /** The constant of type whose key is key; for null or any other string, error's exception. */
    static <E extends Enum<E> & StringKeyed, X extends Exception> E find(Class<E> type, String key, Function<String, X> error) throws X {
        // This is a linear scan in declaration order, so if two constants share a key, the first
        // one declared wins.
        for (E constant : type.getEnumConstants()) {
            if (constant.key().equals(key)) {
                return constant;
            }
        }
        throw error.apply("No " + type.getSimpleName() + " is keyed " + key);
    }
}
