/*
 * Round-trip tests of ParcelDispatchCreator, which picks a layout by type number and reads that
 * layout from a parcel. Each sample, once written and read back, must keep its class, consume all
 * its bytes and re-marshal identically. Other tests cover unknown and repeated fields, defaults,
 * malformed input, unmatched strings and array creation.
 */
package app.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import bytes.ByteBlob;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException;
import com.google.android.gms.fido.common.Transport;

import java.util.ArrayList;
import java.util.Arrays;

import model.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelDispatchCreatorTest {
    /**
     * Returns the raw bytes that writeToParcel writes, the form that read expects.
     */
    private static byte[] marshall(Parcelable value) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        return p.marshall();
    }

    private static Parcel parcel(byte[] bytes) {
        Parcel p = Parcel.obtain();
        p.unmarshall(bytes, 0, bytes.length);
        // Rewinds so the creator reads from the first byte rather than from the end.
        p.setDataPosition(0);
        return p;
    }

    /**
     * Builds a rewound parcel of bare ints for hand-made input.
     */
    private static Parcel ints(int... values) {
        Parcel p = Parcel.obtain();
        for (int value : values) {
            p.writeInt(value);
        }
        p.setDataPosition(0);
        return p;
    }

    private static Object read(int type, Parcel p) {
        // Makes a new creator per call; the type alone selects the layout.
        return new ParcelDispatchCreator(type).createFromParcel(p);
    }

    @Test
    public void everyLayoutReadsBackWhatWasWritten() {
        Parcel versioned = Parcel.obtain();
        versioned.writeByteArray(new byte[] {7, 9});
        versioned.setDataPosition(0);
        ArrayList<ShortTriple> triples = new ArrayList<>(Arrays.asList(new ShortTriple(-1, (short) 2, (short) -3), null));
        ByteBlob blob = ByteBlob.of(3, new byte[] {1, 2, 3});
        ValueSet valueSet = new ValueSet(new ScopePayload(), new KeyPayload(), new ToggleFlag(true), new BooleanPayload(true), new LongPayload(Long.MIN_VALUE), new BoolWrapper(true), new Hint(), new StringPayload("s"), new BoolHolder(true), new ByteArrayListPayload(new byte[][] {{4}, {}}), new SinglePayload(""), new ByteSet(blob, null, blob, 5));
        // Pairs of type number and sample. The samples cover nulls inside lists and fields, empty
        // arrays and strings, Long.MIN_VALUE and the out-of-range type 99.
        Object[] samples = {
            0, Transport.CABLE, 1, new ParcelImpl(versioned), 2, AdFormat.BANNER, 15, ClientFlag.DISABLED, 17, ResourcePath.ROOT, 19, ModuleKey.ADS, 21, ConfigSource.REMOTE, 23, TypeKey.NUMBER,
            10, new RequestPayload(new MessageSpec("a", null, "c"), new TokenPayload("t", "u", "v", new byte[] {8}), new byte[] {9}, new ArrayList<>(Arrays.asList(new LabelPayload("l", 6), new LabelPayload(null, null))), 1.5, new ArrayList<>(Arrays.asList(new ByteListPayload("k", new byte[0], new ArrayList<>(Arrays.asList(Transport.USB, Transport.INTERNAL))))), new DateRange(), 3, new PairPayload("p", "q"), "x", valueSet, "y", null),
            11, new ComponentPayload("a", "b", new byte[] {1}, new EventPayload(), new EmptyPayload(), new ExtraPayload(), new NestedPayload(new ListPayload(triples), new BytePairPayload(null, blob), new FlagPayload(true), new Extras(), "z"), "c"),
            99, new BytePairPayload(blob, blob),
        };
        Object[] values = null;
        for (int i = 0; i < samples.length; i += 2) {
            Parcelable sample = (Parcelable) samples[i + 1];
            byte[] written = marshall(sample);
            Parcel p = parcel(written);
            Object back = read((Integer) samples[i], p);
            assertEquals(sample.getClass(), back.getClass());
            // A position at the end shows the creator read exactly the object, neither stopping
            // short nor running past it.
            assertEquals(p.dataSize(), p.dataPosition());
            // Byte-identical re-marshalling checks every field, not just the class.
            assertArrayEquals(written, marshall((Parcelable) back));
            if (back instanceof RequestPayload) {
                // Index 11 holds the ValueSet, the eleventh constructor argument; the indexes
                // follow argument positions counted from one.
                values = ((ValueSet) ((RequestPayload) back).values[11]).values;
            }
        }
        // Indexes 3, 5 and 12 are the ToggleFlag, LongPayload and ByteSet arguments, checked by
        // value after the round trip.
        assertEquals(true, ((ToggleFlag) values[3]).values[0]);
        assertEquals(Long.MIN_VALUE, ((LongPayload) values[5]).values[0]);
        assertArrayEquals(new byte[] {1, 2, 3}, ((ByteBlob) ((ByteSet) values[12]).values[0]).toByteArray());
    }

    @Test
    public void unknownFieldsAreSkippedRepeatsOverwriteAndAbsentFieldsDefault() {
        Parcel p = ints(0xFFFF4F45, 24,
                0x00040009, 123, // unknown id 9, short form
                0x00040004, 1, 0x00040004, 2); // field 4 twice
        ByteSet set = (ByteSet) read(8, p);
        // Slot 3 holds 2, the later of the two field-4 values, and the slots of absent fields stay
        // null.
        assertArrayEquals(new Object[] {null, null, null, 2}, set.values);
        assertEquals(p.dataSize(), p.dataPosition());
        // A LongPayload with an empty body reads as 0L.
        assertEquals(0L, ((LongPayload) read(4, ints(0xFFFF4F45, 0))).values[0]);
    }

    @Test
    public void malformedObjectsAreRefused() {
        // a field running past its object
        assertThrows(ParseException.class, () -> read(3, ints(0xFFFF4F45, 8, 0x00080009, 0, 0, 0)));
    }

    @Test
    public void unknownStringsGiveNull() {
        Parcel p = Parcel.obtain();
        p.writeString("pigeon");
        p.writeString("USB");
        p.writeString(null);
        p.writeString(null);
        p.setDataPosition(0);
        // All four reads share one parcel, each consuming one string. An unmatched string gives
        // null for types 0 and 19, and a null string gives null for type 2 but ResourcePath.ROOT
        // for type 17.
        assertNull(read(0, p));
        assertNull(read(19, p));
        assertNull(read(2, p));
        assertSame(ResourcePath.ROOT, read(17, p));
    }

    @Test
    public void newArrayMatchesTheTypeRead() {
        Class<?>[] types = {Transport.class, ParcelImpl.class, AdFormat.class, BooleanPayload.class, LongPayload.class, BoolWrapper.class, BoolHolder.class, StringPayload.class, ByteSet.class, ByteArrayListPayload.class, RequestPayload.class, ComponentPayload.class, ByteListPayload.class, LabelPayload.class, MessageSpec.class, ClientFlag.class, TokenPayload.class, ResourcePath.class, SinglePayload.class, ModuleKey.class, PairPayload.class, ConfigSource.class, ToggleFlag.class, TypeKey.class, ListPayload.class, ShortTriple.class, NestedPayload.class, ValueSet.class, FlagPayload.class, BytePairPayload.class};
        // The loop runs one past the list, so type 30 checks the fallback to the last layout, as
        // type 99 does in the round-trip test.
        for (int type = 0; type <= types.length; type++) {
            Object[] array = new ParcelDispatchCreator(type).newArray(2);
            assertEquals(types[Math.min(type, types.length - 1)], array.getClass().getComponentType());
        }
    }
}
