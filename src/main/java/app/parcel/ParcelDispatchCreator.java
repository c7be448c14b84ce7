/*
 * Rebuilds about thirty model types from a Parcel through one Parcelable.Creator: the int chosen
 * at construction picks both what createFromParcel decodes and what array newArray allocates, for
 * numbers 0 to 28 plus a fallback. Most types use the SafeParcel pattern. The reader finds the
 * object's end position, loops over tagged fields storing each into a local by field id, and
 * checks that it stopped exactly at the end. It then passes the locals to the type's constructor.
 * Some types instead read one string and parse it, and one hands the parcel to ParcelImpl. Several
 * composite types read other types from this same list as nested fields through those types'
 * CREATOR fields, so one parcel can carry a tree of these objects.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import androidx.versionedparcelable.ParcelImpl;

import bytes.ByteBlob;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.common.Transport;
import com.google.firebase.FailureHelpers;

import java.util.ArrayList;

import model.AdFormat;
import model.AdFormatException;
import model.BoolHolder;
import model.BoolWrapper;
import model.BooleanPayload;
import model.ByteArrayListPayload;
import model.ByteListPayload;
import model.BytePairPayload;
import model.ByteSet;
import model.ClientFlag;
import model.ClientFlagException;
import model.ComponentPayload;
import model.ConfigSource;
import model.ConfigSourceException;
import model.DateRange;
import model.EmptyPayload;
import model.EventPayload;
import model.ExtraPayload;
import model.Extras;
import model.FlagPayload;
import model.Hint;
import model.KeyPayload;
import model.LabelPayload;
import model.ListPayload;
import model.LongPayload;
import model.MessageSpec;
import model.ModuleKey;
import model.ModuleKeyException;
import model.NestedPayload;
import model.PairPayload;
import model.RequestPayload;
import model.ResourcePath;
import model.ResourcePathException;
import model.ScopePayload;
import model.ShortTriple;
import model.SinglePayload;
import model.StringPayload;
import model.ToggleFlag;
import model.TokenPayload;
import model.TypeKey;
import model.TypeKeyException;
import model.ValueSet;

/**
 * Creator shared by several parcelable types; {@link #type} selects which one is read.
 */
public final class ParcelDispatchCreator implements Parcelable.Creator {
    /**
     * Set once in the constructor and never changed, so an instance always decodes and allocates
     * the same kind. Any value outside 0 to 28, negatives included, falls to the default branch of
     * both switches and means BytePairPayload.
     */
    public final int type;

    /**
     * No range check is made here; an unmatched number is accepted and only shows its effect when
     * a method switches on it.
     */
    public ParcelDispatchCreator(int type) {
        this.type = type;
    }

    /**
     * Reads one object of the selected type. Cases 0, 2, 15, 17, 19, 21 and 23 read a plain string
     * and parse it; a parse failure is logged and the result is null, so callers must accept
     * null. Case 1 hands the parcel to ParcelImpl. Every other case uses the SafeParcel layout: an
     * object header giving the end position, then tagged fields in any order.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Every SafeParcel branch below consumes exactly the bytes of one object and leaves the
        // position just after it. That matters when objects sit back to back in a parcel or are
        // read as nested fields inside a parent's loop.
        switch(this.type) {
            case 0: {
                // A null string read from the parcel reaches Transport.fromString unchanged,
                // unlike case 17, which swaps null for an empty string before parsing.
                String value = parcel.readString();
                Transport transport;
                try {
                    transport = Transport.fromString(value);
                }
                catch(Transport.UnsupportedTransportException e) {
                    // The failure is logged, not rethrown, and null is returned in
                    // place of a Transport.
                    FailureHelpers.logParseFailure(e);
                    transport = null;
                }
                return transport;
            }
            case 1:
                // Nothing is read here; the parcel itself goes to the ParcelImpl constructor,
                // which must consume its own bytes.
                return new ParcelImpl(parcel);
            case 2: {
                // Same string-then-parse shape as case 0, with null passed through to
                // AdFormat.parse as read.
                String value = parcel.readString();
                AdFormat adFormat;
                try {
                    // Only AdFormatException is caught, so any other exception from parse propagates
                    // to the caller.
                    adFormat = AdFormat.parse(value);
                }
                catch(AdFormatException e) {
                    FailureHelpers.logParseFailure(e);
                    adFormat = null;
                }
                return adFormat;
            }
            case 3: {
                // validateObjectHeader reads the object header and returns the absolute data
                // position where this object's fields stop. The loop runs only while dataPosition
                // is below that bound, so bytes of a following object are never taken as fields.
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Default used when field 1 is absent, so an empty object and one holding an
                // explicit false give the same BooleanPayload.
                boolean flag = false;
                while(parcel.dataPosition() < end) {
                    // Each field header carries a field id and a size. getFieldId takes the id,
                    // and the size lets skipUnknownField jump past ids this branch does not
                    // handle, so extra fields are tolerated rather than rejected.
                    int header = SafeParcelReader.readHeader(parcel);
                    if(SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                    else {
                        // If field 1 occurs twice the later value overwrites the earlier one;
                        // every loop in this method keeps the last occurrence of a field.
                        flag = SafeParcelReader.readBoolean(parcel, header);
                    }
                }

                // ensureAtEnd checks that the loop stopped exactly at end. A field whose size runs
                // past the object boundary leaves the position beyond end, and the read fails here
                // instead of returning a partly read object.
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new BooleanPayload(flag);
            }
            case 4: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Stays 0L when field 1 is missing, so a missing value and a written zero cannot
                // be told apart.
                long value = 0L;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if(SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                    else {
                        value = SafeParcelReader.readLong(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new LongPayload(value);
            }
            case 5: {
                // The single boolean layout of cases 3, 5, 6, 22 and 28 is identical. Only the
                // constructed class differs, so the type number alone decides what a given byte
                // sequence becomes.
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean flag = false;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if(SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                    else {
                        flag = SafeParcelReader.readBoolean(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new BoolWrapper(flag);
            }
            case 6: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean flag = false;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if(SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                    else {
                        flag = SafeParcelReader.readBoolean(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new BoolHolder(flag);
            }
            case 7: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Remains null when field 1 is absent, so StringPayload may receive null.
                String value = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if(SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                    else {
                        value = SafeParcelReader.createString(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new StringPayload(value);
            }
            case 8: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // number defaults to 0 while each byte array defaults to null; field 4 may appear
                // before or after the arrays since order in the parcel is free.
                int number = 0;
                byte[] first = null;
                byte[] second = null;
                byte[] third = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch(SafeParcelReader.getFieldId(header)) {
                        case 1:
                            first = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 2:
                            second = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 3:
                            third = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 4:
                            number = SafeParcelReader.readInt(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // Arguments go in the order arrays 1 to 3, then number from field 4. Each present
                // array is wrapped with its full length, and a missing one stays null rather than
                // becoming an empty blob. For example, field 1 of 3 bytes with no fields 2 or 3
                // gives ByteBlob.of(3, first), null, null, number.
                return new ByteSet((first == null ? null : ByteBlob.of(first.length, first)), (second == null ? null : ByteBlob.of(second.length, second)), (third == null ? null : ByteBlob.of(third.length, third)), number);
            }
            case 9: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                byte[][] arrays = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if(SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                    else {
                        // The whole array of arrays comes from one field; when it is absent the
                        // payload gets null rather than an empty outer array.
                        arrays = SafeParcelReader.createByteArrayArray(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ByteArrayListPayload(arrays);
            }
            case 10: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Thirteen locals for field ids 2 to 14. There is no handler for id 1, so a field
                // 1 is skipped like any unknown id.
                MessageSpec messageSpec = null;
                TokenPayload token = null;
                byte[] bytes = null;
                ArrayList labels = null;
                // The boxed Double here and Integer below let a missing field stay null, distinct
                // from a written zero.
                Double number = null;
                ArrayList byteLists = null;
                DateRange dateRange = null;
                Integer count = null;
                PairPayload pair = null;
                String text = null;
                ValueSet valueSet = null;
                String secondText = null;
                ResultReceiver receiver = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch(SafeParcelReader.getFieldId(header)) {
                        case 2: {
                            // The nested object is decoded by MessageSpec.CREATOR from within this
                            // field's span; MessageSpec is also the type this creator builds for
                            // case 14.
                            messageSpec = SafeParcelReader.createParcelable(parcel, header, MessageSpec.CREATOR);
                            break;
                        }
                        case 3: {
                            token = SafeParcelReader.createParcelable(parcel, header, TokenPayload.CREATOR);
                            break;
                        }
                        case 4: {
                            bytes = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        }
                        case 5: {
                            // The list's elements are decoded with LabelPayload.CREATOR, the type
                            // case 13 also builds, and the raw ArrayList is passed on as returned.
                            labels = SafeParcelReader.createTypedList(parcel, header, LabelPayload.CREATOR);
                            break;
                        }
                        case 6: {
                            number = SafeParcelReader.readDoubleObject(parcel, header);
                            break;
                        }
                        case 7: {
                            // Elements are ByteListPayload, the type built by case 12, each
                            // holding its own string, bytes and transport list.
                            byteLists = SafeParcelReader.createTypedList(parcel, header, ByteListPayload.CREATOR);
                            break;
                        }
                        case 8: {
                            dateRange = SafeParcelReader.createParcelable(parcel, header, DateRange.CREATOR);
                            break;
                        }
                        case 9: {
                            count = SafeParcelReader.readIntegerObject(parcel, header);
                            break;
                        }
                        case 10: {
                            pair = SafeParcelReader.createParcelable(parcel, header, PairPayload.CREATOR);
                            break;
                        }
                        case 11: {
                            text = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 12: {
                            // ValueSet is the composite built by case 27, so a request can carry a
                            // whole nested value set with its twelve members.
                            valueSet = SafeParcelReader.createParcelable(parcel, header, ValueSet.CREATOR);
                            break;
                        }
                        case 13: {
                            secondText = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 14: {
                            // ResultReceiver is read through the Android platform's own CREATOR,
                            // unlike the model types around it.
                            receiver = SafeParcelReader.createParcelable(parcel, header, ResultReceiver.CREATOR);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // Constructor arguments follow field ids 2 to 14 in order. Adding a field means
                // adding a local, a case and an argument in the matching position, or values shift
                // into the wrong slots.
                return new RequestPayload(messageSpec, token, bytes, labels, number, byteLists, dateRange, count, pair, text, valueSet, secondText, receiver);
            }
            case 11: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Fields 1, 2 and 8 are strings, field 3 is bytes, fields 4 to 7 are nested
                // objects, and field 9 is consumed without being kept.
                String first = null;
                String second = null;
                byte[] bytes = null;
                EventPayload event = null;
                EmptyPayload empty = null;
                ExtraPayload extra = null;
                NestedPayload nested = null;
                String third = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch(SafeParcelReader.getFieldId(header)) {
                        case 1: {
                            first = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 2: {
                            second = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 3: {
                            bytes = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        }
                        case 4: {
                            event = SafeParcelReader.createParcelable(parcel, header, EventPayload.CREATOR);
                            break;
                        }
                        case 5: {
                            empty = SafeParcelReader.createParcelable(parcel, header, EmptyPayload.CREATOR);
                            break;
                        }
                        case 6: {
                            extra = SafeParcelReader.createParcelable(parcel, header, ExtraPayload.CREATOR);
                            break;
                        }
                        case 7: {
                            // NestedPayload is what case 26 builds, so a component can hold a
                            // list, byte pair, flag, extras and text chain inside it.
                            nested = SafeParcelReader.createParcelable(parcel, header, NestedPayload.CREATOR);
                            break;
                        }
                        case 8: {
                            third = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 9: {
                            // read and discarded
                            SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // third, read from field 8, is passed last, after the four nested objects; field 9
                // has no argument at all.
                return new ComponentPayload(first, second, bytes, event, empty, extra, nested, third);
            }
            case 12: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                byte[] bytes = null;
                // Transports here are decoded element by element with Transport.CREATOR, whereas
                // case 0 builds a Transport from a plain string.
                ArrayList transports = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch(SafeParcelReader.getFieldId(header)) {
                        case 2: {
                            text = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 3: {
                            bytes = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        }
                        case 4: {
                            transports = SafeParcelReader.createTypedList(parcel, header, Transport.CREATOR);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ByteListPayload(text, bytes, transports);
            }
            case 13: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                // Boxed so that an absent field 3 reaches LabelPayload as null instead of 0.
                Integer number = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch(SafeParcelReader.getFieldId(header)) {
                        case 2: {
                            text = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 3: {
                            number = SafeParcelReader.readIntegerObject(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // Field 1 has no handler here, so the label text and number come only from ids 2
                // and 3.
                return new LabelPayload(text, number);
            }
            case 14: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String first = null;
                String second = null;
                String third = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch(SafeParcelReader.getFieldId(header)) {
                        case 2: {
                            first = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 3: {
                            second = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 4: {
                            third = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // Strings from fields 2, 3 and 4 fill the three constructor slots in order; any
                // missing one is null.
                return new MessageSpec(first, second, third);
            }
            case 15: {
                // Same string-then-parse shape as case 2; only ClientFlagException is turned into
                // a logged null result.
                String value = parcel.readString();
                ClientFlag clientFlag;
                try {
                    clientFlag = ClientFlag.parse(value);
                }
                catch(ClientFlagException e) {
                    FailureHelpers.logParseFailure(e);
                    clientFlag = null;
                }
                return clientFlag;
            }
            case 16: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bytes = null;
                String first = null;
                String second = null;
                String third = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch(SafeParcelReader.getFieldId(header)) {
                        case 2: {
                            bytes = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        }
                        case 3: {
                            first = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 4: {
                            second = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 5: {
                            third = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // Field 2's bytes are read first but passed last, after the strings from fields 3
                // to 5. Because the three strings share one type, reordering them would compile
                // and silently swap values.
                return new TokenPayload(first, second, third, bytes);
            }
            case 17: {
                String value = parcel.readString();
                ResourcePath resourcePath;
                try {
                    // Alone among the string cases, a null read is replaced by the empty string,
                    // so ResourcePath.parse never receives null from this branch.
                    resourcePath = ResourcePath.parse(value == null ? "" : value);
                }
                catch(ResourcePathException e) {
                    FailureHelpers.logParseFailure(e);
                    resourcePath = null;
                }
                return resourcePath;
            }
            case 18: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String value = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if(SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                    else {
                        value = SafeParcelReader.createString(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // Byte layout matches case 7, a single string in field 1; only the resulting class
                // differs.
                return new SinglePayload(value);
            }
            case 19: {
                String value = parcel.readString();
                ModuleKey moduleKey;
                try {
                    // Null from readString is passed to ModuleKey.parse as is, and only
                    // ModuleKeyException yields the logged null result.
                    moduleKey = ModuleKey.parse(value);
                }
                catch(ModuleKeyException e) {
                    FailureHelpers.logParseFailure(e);
                    moduleKey = null;
                }
                return moduleKey;
            }
            case 20: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String first = null;
                String second = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch(SafeParcelReader.getFieldId(header)) {
                        case 2: {
                            first = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        case 3: {
                            second = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // Fields 2 and 3 fill PairPayload's two arguments in order; an id of 1 is skipped.
                return new PairPayload(first, second);
            }
            case 21: {
                String value = parcel.readString();
                ConfigSource configSource;
                try {
                    // Plain string form; a ConfigSourceException is logged and turns into a null
                    // result, while other exceptions propagate.
                    configSource = ConfigSource.parse(value);
                }
                catch(ConfigSourceException e) {
                    FailureHelpers.logParseFailure(e);
                    configSource = null;
                }
                return configSource;
            }
            case 22: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean flag = false;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if(SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                    else {
                        flag = SafeParcelReader.readBoolean(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // ToggleFlag is also read as field 4 of the case 27 ValueSet, so this branch
                // serves both standalone and nested use.
                return new ToggleFlag(flag);
            }
            case 23: {
                String value = parcel.readString();
                TypeKey typeKey;
                try {
                    // Null from readString is passed to TypeKey.parse unchanged.
                    typeKey = TypeKey.parse(value);
                }
                catch(TypeKeyException e) {
                    FailureHelpers.logParseFailure(e);
                    typeKey = null;
                }
                return typeKey;
            }
            case 24: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ArrayList triples = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if(SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                    else {
                        // List elements are decoded with ShortTriple.CREATOR, the type case 25
                        // builds; when field 1 is absent ListPayload gets null.
                        triples = SafeParcelReader.createTypedList(parcel, header, ShortTriple.CREATOR);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                return new ListPayload(triples);
            }
            case 25: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // A missing field leaves 0 for the int and for either short.
                int number = 0;
                short first = 0;
                short second = 0;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch(SafeParcelReader.getFieldId(header)) {
                        case 1: {
                            number = SafeParcelReader.readInt(parcel, header);
                            break;
                        }
                        case 2: {
                            first = SafeParcelReader.readShort(parcel, header);
                            break;
                        }
                        case 3: {
                            second = SafeParcelReader.readShort(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // Arguments follow field ids 1, 2, 3 in order: the int, then the two shorts.
                return new ShortTriple(number, first, second);
            }
            case 26: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                // Combines types built elsewhere here: ListPayload from case 24, BytePairPayload
                // from the default branch and FlagPayload from case 28, along with Extras and a
                // text field.
                ListPayload listPayload = null;
                BytePairPayload bytePair = null;
                FlagPayload flagPayload = null;
                Extras extras = null;
                String text = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch(SafeParcelReader.getFieldId(header)) {
                        case 1: {
                            listPayload = SafeParcelReader.createParcelable(parcel, header, ListPayload.CREATOR);
                            break;
                        }
                        case 2: {
                            bytePair = SafeParcelReader.createParcelable(parcel, header, BytePairPayload.CREATOR);
                            break;
                        }
                        case 3: {
                            flagPayload = SafeParcelReader.createParcelable(parcel, header, FlagPayload.CREATOR);
                            break;
                        }
                        case 4: {
                            extras = SafeParcelReader.createParcelable(parcel, header, Extras.CREATOR);
                            break;
                        }
                        case 5: {
                            text = SafeParcelReader.createString(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // Argument order matches field ids 1 to 5.
                return new NestedPayload(listPayload, bytePair, flagPayload, extras, text);
            }
            case 27: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ScopePayload scope = null;
                KeyPayload key = null;
                ToggleFlag toggleFlag = null;
                BooleanPayload booleanPayload = null;
                LongPayload longPayload = null;
                BoolWrapper boolWrapper = null;
                Hint hint = null;
                StringPayload stringPayload = null;
                BoolHolder boolHolder = null;
                ByteArrayListPayload byteArrays = null;
                SinglePayload singlePayload = null;
                ByteSet byteSet = null;
                // Twelve nested objects sit in fields 2 to 13, and field 1 is skipped. Each nested
                // read is bounded by its field's size, so one member cannot consume the next
                // field's bytes.
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch(SafeParcelReader.getFieldId(header)) {
                        case 2: {
                            scope = SafeParcelReader.createParcelable(parcel, header, ScopePayload.CREATOR);
                            break;
                        }
                        case 3: {
                            key = SafeParcelReader.createParcelable(parcel, header, KeyPayload.CREATOR);
                            break;
                        }
                        case 4: {
                            toggleFlag = SafeParcelReader.createParcelable(parcel, header, ToggleFlag.CREATOR);
                            break;
                        }
                        case 5: {
                            booleanPayload = SafeParcelReader.createParcelable(parcel, header, BooleanPayload.CREATOR);
                            break;
                        }
                        case 6: {
                            longPayload = SafeParcelReader.createParcelable(parcel, header, LongPayload.CREATOR);
                            break;
                        }
                        case 7: {
                            boolWrapper = SafeParcelReader.createParcelable(parcel, header, BoolWrapper.CREATOR);
                            break;
                        }
                        case 8: {
                            hint = SafeParcelReader.createParcelable(parcel, header, Hint.CREATOR);
                            break;
                        }
                        case 9: {
                            stringPayload = SafeParcelReader.createParcelable(parcel, header, StringPayload.CREATOR);
                            break;
                        }
                        case 10: {
                            boolHolder = SafeParcelReader.createParcelable(parcel, header, BoolHolder.CREATOR);
                            break;
                        }
                        case 11: {
                            byteArrays = SafeParcelReader.createParcelable(parcel, header, ByteArrayListPayload.CREATOR);
                            break;
                        }
                        case 12: {
                            singlePayload = SafeParcelReader.createParcelable(parcel, header, SinglePayload.CREATOR);
                            break;
                        }
                        case 13: {
                            byteSet = SafeParcelReader.createParcelable(parcel, header, ByteSet.CREATOR);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // Argument order matches field ids 2 to 13. Many members are types built by other
                // cases here: 22 ToggleFlag, 3 BooleanPayload, 4 LongPayload, 5 BoolWrapper, 7
                // StringPayload, 6 BoolHolder, 9 ByteArrayListPayload, 18 SinglePayload and 8
                // ByteSet.
                return new ValueSet(scope, key, toggleFlag, booleanPayload, longPayload, boolWrapper, hint, stringPayload, boolHolder, byteArrays, singlePayload, byteSet);
            }
            case 28: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean flag = false;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if(SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    }
                    else {
                        flag = SafeParcelReader.readBoolean(parcel, header);
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // Nested as field 3 of the case 26 NestedPayload as well as read standalone.
                return new FlagPayload(flag);
            }
            default: {
                // Every type value not matched above, including negatives and 29 or more, decodes
                // two byte arrays from fields 1 and 2 as a BytePairPayload.
                int end = SafeParcelReader.validateObjectHeader(parcel);
                byte[] first = null;
                byte[] second = null;
                while(parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch(SafeParcelReader.getFieldId(header)) {
                        case 1: {
                            first = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        }
                        case 2: {
                            second = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        }
                        default: {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                }

                SafeParcelReader.ensureAtEnd(parcel, end);
                // A missing array stays null; a present one is wrapped with its own length. For
                // example, a 16-byte field 1 becomes ByteBlob.of(16, first).
                return new BytePairPayload((first == null ? null : ByteBlob.of(first.length, first)), (second == null ? null : ByteBlob.of(second.length, second)));
            }
        }
    }

    /**
     * Must map each type number to the same class createFromParcel returns. If they disagreed,
     * storing a decoded element into this array would throw ArrayStoreException.
     */
    @Override
    public final Object[] newArray(int size) {
        // size is passed straight to the array constructor, so a negative size throws
        // NegativeArraySizeException and zero gives an empty array.
        switch(this.type) {
            case 0: {
                return new Transport[size];
            }
            case 1: {
                return new ParcelImpl[size];
            }
            case 2: {
                return new AdFormat[size];
            }
            case 3: {
                return new BooleanPayload[size];
            }
            case 4: {
                return new LongPayload[size];
            }
            case 5: {
                return new BoolWrapper[size];
            }
            case 6: {
                return new BoolHolder[size];
            }
            case 7: {
                return new StringPayload[size];
            }
            case 8: {
                return new ByteSet[size];
            }
            case 9: {
                return new ByteArrayListPayload[size];
            }
            case 10: {
                return new RequestPayload[size];
            }
            case 11: {
                return new ComponentPayload[size];
            }
            case 12: {
                return new ByteListPayload[size];
            }
            case 13: {
                return new LabelPayload[size];
            }
            case 14: {
                return new MessageSpec[size];
            }
            case 15: {
                return new ClientFlag[size];
            }
            case 16: {
                return new TokenPayload[size];
            }
            case 17: {
                return new ResourcePath[size];
            }
            case 18: {
                return new SinglePayload[size];
            }
            case 19: {
                return new ModuleKey[size];
            }
            case 20: {
                return new PairPayload[size];
            }
            case 21: {
                return new ConfigSource[size];
            }
            case 22: {
                return new ToggleFlag[size];
            }
            case 23: {
                return new TypeKey[size];
            }
            case 24: {
                return new ListPayload[size];
            }
            case 25: {
                return new ShortTriple[size];
            }
            case 26: {
                return new NestedPayload[size];
            }
            case 27: {
                return new ValueSet[size];
            }
            case 28: {
                return new FlagPayload[size];
            }
            default: {
                // Matches the default branch of createFromParcel, keeping unmatched type numbers
                // consistent between decoding and allocation.
                return new BytePairPayload[size];
            }
        }
    }
}
