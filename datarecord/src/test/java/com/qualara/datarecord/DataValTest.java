/*
 * Checks DataVal and its subclasses through one path: values are written with a DataOutputStream
 * into memory and read back through ListVal.read, then compared by type, value, order, hash, type
 * code and underlying Java value. The shared helpers keep every test on this write-then-read path,
 * so a change in the binary format shows up wherever bytes are produced. Bad input must surface as
 * RecordException, with any I/O cause kept.
 */
package com.qualara.datarecord;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualara.datarecord.DataVal.DataType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class DataValTest {

    /**
     * DataOutputStream keeps no buffer of its own, so toByteArray already holds every written byte
     * without a flush.
     */
    private static byte[] bytesOf(ListVal list) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        list.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    /**
     * Relies on read returning the ListVal it filled.
     */
    private static ListVal readList(byte[] bytes) {
        return new ListVal().read(new DataInputStream(new ByteArrayInputStream(bytes)));
    }

    /**
     * Builds an INT list from longs; ints() with no arguments gives an empty list, which is not
     * the NULL list and sorts after it.
     */
    private static ListVal ints(long... vals) {
        List<DataVal> list = new ArrayList<DataVal>();
        for (long val : vals) {
            list.add(new IntVal(val));
        }
        return new ListVal(DataType.INT, list);
    }

    @Test
    void listOfEveryTypeRoundTripsThroughBytes() {
        byte[] opaque = {0, 1, -2, 127};
        // One value of every type, a nested INT list, a string with two- and three-byte UTF-8
        // characters, and the NULL form of each type, all inside one LIST.
        List<DataVal> values = Arrays.asList(new IntVal(-7L), new RealVal(2.5),
                new StringVal("h\u00e9llo \u4e16\u754c"), new DateVal(1.5), new TimeVal(36.0),
                new TimestampVal(99.25), new OpaqueVal(ByteBuffer.wrap(opaque)), ints(1, 2),
                IntVal.makeNull(), RealVal.makeNull(), StringVal.makeNull(), DateVal.makeNull(),
                TimeVal.makeNull(), TimestampVal.makeNull(), OpaqueVal.makeNull(),
                ListVal.makeNull());

        ListVal read = readList(bytesOf(new ListVal(DataType.LIST, values)));

        assertEquals(values.size(), read.size());
        for (int i = 0; i < values.size(); i++) {
            DataVal expected = values.get(i);
            DataVal actual = read.getElement(i);
            assertEquals(expected.getDataType(), actual.getDataType());
            // Opaque values are checked by their backing array; array() gives the whole array, so
            // a match also shows the read buffer holds exactly these four bytes.
            if (expected.getDataType() == DataType.OPAQUE) {
                assertArrayEquals(opaque, ((OpaqueVal) actual).getVal().array());
            } else {
                assertEquals(expected, actual);
            }
        }

        // wrap(..., 1, 2).slice() gives a 2-byte view whose backing array is still all 5 bytes;
        // reading back {2, 3} shows write sends only the bytes the slice covers.
        ByteBuffer slice = ByteBuffer.wrap(new byte[] {1, 2, 3, 4, 5}, 1, 2).slice();
        read = readList(bytesOf(new ListVal(DataType.OPAQUE, Arrays.<DataVal>asList(
                new OpaqueVal(slice), new OpaqueVal(ByteBuffer.wrap(opaque))))));
        assertArrayEquals(new byte[] {2, 3}, ((OpaqueVal) read.getElement(0)).getVal().array());
        assertArrayEquals(opaque, ((OpaqueVal) read.getElement(1)).getVal().array());
    }

    @Test
    void compareToSortsNullsFirstNaNBeforeNumbersAndListsElementByElement() {
        // Long.MIN_VALUE still sorts after NULL, so a NULL comes before every number.
        List<IntVal> ints = new ArrayList<IntVal>(Arrays.asList(new IntVal(3), IntVal.makeNull(),
                new IntVal(Long.MIN_VALUE)));
        Collections.sort(ints);
        assertEquals(Arrays.asList(IntVal.makeNull(), new IntVal(Long.MIN_VALUE), new IntVal(3)),
                ints);

        // NaN is expected before -1.0, unlike Double.compare, which puts NaN after every number;
        // NULL still comes first.
        List<RealVal> reals = new ArrayList<RealVal>(Arrays.asList(new RealVal(2.0),
                new RealVal(Double.NaN), new RealVal(-1.0), RealVal.makeNull()));
        Collections.sort(reals);
        assertEquals(Arrays.asList(RealVal.makeNull(), new RealVal(Double.NaN), new RealVal(-1.0),
                new RealVal(2.0)), reals);

        // The order B, ab, b follows char codes, uppercase first, as String.compareTo does.
        List<StringVal> strings = new ArrayList<StringVal>(Arrays.asList(new StringVal("b"),
                new StringVal("B"), StringVal.makeNull(), new StringVal("ab")));
        Collections.sort(strings);
        assertEquals(Arrays.asList(StringVal.makeNull(), new StringVal("B"), new StringVal("ab"),
                new StringVal("b")), strings);

        // Lists compare element by element before length: [1, 2, 3] sorts before [1, 3] because 2
        // < 3 decides first, [1, 2] before [1, 2, 3] as its prefix, and the empty list before
        // both.
        List<ListVal> lists = new ArrayList<ListVal>(Arrays.asList(ints(1, 3), ints(1, 2, 3),
                ListVal.makeNull(), ints(1, 2), ints()));
        Collections.sort(lists);
        assertEquals(Arrays.asList(ListVal.makeNull(), ints(), ints(1, 2), ints(1, 2, 3),
                ints(1, 3)), lists);
    }

    @Test
    void equalValuesHashAlikeAndNullsNeverEqualZeroValues() {
        List<DataVal> values = Arrays.asList(new IntVal(5), new RealVal(0.5),
                new StringVal("x"), ints(1, 2));
        List<DataVal> twins = Arrays.asList(new IntVal(5L), new RealVal(0.5),
                new StringVal("x"), ints(1, 2));
        for (int i = 0; i < values.size(); i++) {
            assertEquals(values.get(i), twins.get(i));
            assertEquals(values.get(i).hashCode(), twins.get(i).hashCode());
        }
        // The same double in two types is unequal, so equality includes the DataType.
        assertNotEquals(new RealVal(1.0), new DateVal(1.0));

        // A default-constructed value must stay distinct from the NULL of its type.
        assertNotEquals(new IntVal(), IntVal.makeNull());
        assertNotEquals(new RealVal(), RealVal.makeNull());
        assertNotEquals(new StringVal(), StringVal.makeNull());
        assertNotEquals(new ListVal(), ListVal.makeNull());
    }

    @Test
    void typeCodesMapBackAndUnknownCodesThrow() {
        List<DataType> realTypes = Arrays.asList(DataType.REAL, DataType.DATE, DataType.TIME,
                DataType.TIMESTAMP, DataType.NULL_REAL, DataType.NULL_DATE, DataType.NULL_TIME,
                DataType.NULL_TIMESTAMP);
        for (DataType type : DataType.values()) {
            // Each code must map back to its own type, so no two types share a code.
            assertEquals(type, DataType.fromInt(type.toInt()));
            assertEquals(realTypes.contains(type), type.isRealType(), type.name());
            assertEquals(type.name().startsWith("NULL_"), type.isNullType(), type.name());
        }

        // 42 is taken to be no type's code; the message must carry it through the {0} placeholder
        // of UNKNOWN_TYPE.
        RecordException e = assertThrows(RecordException.class, () -> DataType.fromInt(42));
        assertTrue(e.getMessage().contains("42"), e.getMessage());
    }

    @Test
    void underlyingValuesAreJavaValuesAndNullForNulls() {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[] {9});
        assertEquals(Long.valueOf(3), new IntVal(3).getUnderlyingValue());
        assertEquals(Double.valueOf(1.5), new TimestampVal(1.5).getUnderlyingValue());
        assertEquals("s", new StringVal("s").getUnderlyingValue());
        assertEquals(buffer, new OpaqueVal(buffer).getUnderlyingValue());
        ListVal nested = new ListVal(DataType.LIST,
                Arrays.<DataVal>asList(ints(1), ListVal.makeNull(), IntVal.makeNull()));
        // Nested lists become nested Java lists with their elements unwrapped; both a NULL list
        // and a NULL int become null.
        assertEquals(Arrays.asList(Arrays.asList(1L), null, null), nested.getUnderlyingValue());

        for (DataVal nullVal : Arrays.<DataVal>asList(IntVal.makeNull(), RealVal.makeNull(),
                DateVal.makeNull(), StringVal.makeNull(), ListVal.makeNull())) {
            assertNull(nullVal.getUnderlyingValue(), nullVal.getDataType().name());
        }
    }

    @Test
    void opaqueValKeepsEveryByteOfAStreamAndGivesThemBack() throws IOException {
        // 1300 bytes in a pattern that repeats every 251, so a byte that is dropped, repeated or
        // out of place changes the result.
        byte[] content = new byte[1300];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i % 251);
        }
        OpaqueVal val = new OpaqueVal(new ByteArrayInputStream(content));
        assertArrayEquals(content, val.asInputStream().readAllBytes());

        ByteBuffer slice = ByteBuffer.wrap(content, 5, 3).slice();
        assertArrayEquals(Arrays.copyOfRange(content, 5, 8),
                new OpaqueVal(slice).asInputStream().readAllBytes());
    }

    @Test
    void badInputAndNullElementsThrowRecordException() throws IOException {
        // A Java null element, not a NULL DataVal, must fail on write with RecordException.
        ListVal withNull = new ListVal(DataType.INT, Arrays.<DataVal>asList(new IntVal(1), null));
        assertThrows(RecordException.class, () -> bytesOf(withNull));

        byte[] bytes = bytesOf(ints(1, 2));
        // Dropping the last byte makes the read run out early; DataInputStream throws
        // EOFException, which must arrive wrapped as the cause.
        byte[] truncated = Arrays.copyOf(bytes, bytes.length - 1);
        RecordException e = assertThrows(RecordException.class, () -> readList(truncated));
        assertInstanceOf(EOFException.class, e.getCause());

        ByteArrayOutputStream negative = new ByteArrayOutputStream();
        // An opaque value whose length field is -1 must be rejected with RecordException.
        new DataOutputStream(negative).writeInt(-1);
        assertThrows(RecordException.class, () -> new OpaqueVal().read(
                new DataInputStream(new ByteArrayInputStream(negative.toByteArray()))));

        // OpaqueVal has no ordering; compareTo throws even for two empty values.
        assertThrows(UnsupportedOperationException.class,
                () -> new OpaqueVal().compareTo(new OpaqueVal()));
    }
}
