/*
 * Checks RecordUtils against one fixed record that holds an int, a non-ASCII string, a NULL
 * string, a list containing a list and a NULL, and a NULL list, covering both key encodings, the
 * text form and Java serialization.
 */
package com.qualara.datarecord;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualara.datarecord.DataVal.DataType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class RecordUtilsTest {

    private static final ListVal ONE_TWO = new ListVal(DataType.INT,
            Arrays.<DataVal>asList(new IntVal(1), new IntVal(2)));

    private static final List<DataVal> FIELDS = Arrays.asList(new IntVal(42),
            new StringVal("a b\u00e9"), StringVal.makeNull(),
            new ListVal(DataType.LIST, Arrays.<DataVal>asList(ONE_TWO, ListVal.makeNull())),
            ListVal.makeNull());

    private static final Record RECORD = new RecordUtils.ListValsRecord(FIELDS);

    @Test
    void keysMarkNullsAndListSizesAndOnlyTheSlowKeyUrlEncodes() {
        // Trace: 42 gives NE_2_42 (text length, underscore, text); the string is URL-encoded to
        // a+b%C3%A9, of length 9; each NULL gives E_0; a list gives L_, its size and an
        // underscore, then its elements.
        assertEquals("NE_2_42NE_9_a+b%C3%A9E_0L_2_L_2_NE_1_1NE_1_2E_0E_0",
                RecordUtils.encodeRecordKey(RECORD));
        // The fast key skips URL encoding, so the string stays raw with length 4;
        // fastEncodeDataVals on the field list must match fastEncodeRecordKey.
        String fastKey = "NE_2_42NE_4_a b\u00e9E_0L_2_L_2_NE_1_1NE_1_2E_0E_0";
        assertEquals(fastKey, RecordUtils.fastEncodeRecordKey(RECORD));
        assertEquals(fastKey, RecordUtils.fastEncodeDataVals(FIELDS));
    }

    @Test
    void stringifyJoinsFieldsWithCommas() {
        // NULL values print as NULL, and lists as bracketed, comma-joined elements with no spaces.
        assertEquals("42,a b\u00e9,NULL,[[1,2],NULL],NULL", RecordUtils.stringify(RECORD));
    }

    @Test
    void recordSurvivesJavaSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(RECORD);
        }
        Record read;
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (Record) in.readObject();
        }
        assertEquals(RECORD.getNumFields(), read.getNumFields());
        for (int i = 0; i < RECORD.getNumFields(); i++) {
            assertEquals(RECORD.getField(i), read.getField(i));
        }
    }
}
