/*
 * Turns a Record's fields into a flat key string, or into a comma-joined display string. Each
 * field is handled by whether it is a ListVal: lists recurse through their elements after a size
 * header, other values become a length-prefixed token, and a value whose isNull() is true, of
 * either kind, becomes the empty flag. There are two parallel paths. The encode path URL-encodes
 * each value as UTF-8 first, while the fastEncode path uses toString as it is. ListValsRecord lets
 * a plain list of values go through the same record path.
 */
package com.qualara.datarecord;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility functions for working with Records
 */
public class RecordUtils {

    /**
     * Prefixes that tag each token, so a key tells a length-prefixed value, a list header and a
     * null value apart.
     */
    private enum KEY_FLAGS {
        PRIMITIVE("NE_"), LIST("L_"), EMPTY("E_0");
        private String str;
        KEY_FLAGS(String str) {
            this.str = str;
        }
        public String get() {
            return str;
        }
    }

    private final static Logger log = LogManager.getLogger(RecordUtils.class);

    // Systematically encode a record within a key string that is unique for each record content. 
    // The encoding make use of LIST and EMPTY flags to indicate when a primitive value
    // or a list of primitive value is encoded:
    // 
    // [PRIMITIVE_KEY_VALUE | EMPTY |  LIST_KEY_VALUE]*
    //    where KEY_VALUE ::= PRIMITIVE_KEY_VALUE | EMPTY | LIST_KEY_VALUE
    //          PRIMITIVE_KEY_VALUE ::= NE_{key-length}_{key-string}
    //          EMPTY ::= E_0
    //          LIST_KEY_VALUE ::= L_{size}_KEY_VALUE*
    public static String encodeRecordKey(Record record) {
        StringBuilder sKey = new StringBuilder();
        for (int i = 0; i < record.getNumFields(); i ++) {
            DataVal field = record.getField(i);
            if (field instanceof ListVal) {
                sKey.append(encodeListVal((ListVal) field));
            } else {
                sKey.append(encodePrimitiveDataVal(field));
            }
        }
        return sKey.toString();
    }

    private static String encodeListVal(ListVal listVal) {
        if (listVal.isNull()) return KEY_FLAGS.EMPTY.get();
        StringBuilder sKey = new StringBuilder();
        // The header carries the element count, and the children follow with no separator. For
        // example, a list of the non-null values "x" and "y" gives "L_2_NE_1_xNE_1_y".
        sKey.append(KEY_FLAGS.LIST.get()).append(listVal.size()).append('_');
        for (DataVal dVal : listVal) {
            if (dVal instanceof ListVal) {
                sKey.append(encodeListVal((ListVal) dVal));
            } else {
                sKey.append(encodePrimitiveDataVal(dVal));
            }
        }
        return sKey.toString();
    }

    private static String encodePrimitiveDataVal(DataVal val) {
        if (val.isNull()) return KEY_FLAGS.EMPTY.get();
        try {
            // The length is taken after encoding, so it counts the encoded characters: "ab c"
            // becomes "ab+c" and yields "NE_4_ab+c".
            String fieldStr = URLEncoder.encode(val.toString(), "UTF-8");
            return KEY_FLAGS.PRIMITIVE.get() + fieldStr.length() + "_" + fieldStr;
        } catch (UnsupportedEncodingException e) {
            if (log.isEnabled(Level.ERROR)) {
                log.error("Fail producing key for " + val, e);
            }
            // The checked exception is rethrown unchecked, so callers need not declare it. UTF-8
            // is a charset every Java platform must support.
            throw new RuntimeException(e);
        }
    }

    // Same layout as encodeRecordKey, but values are used as-is without URL encoding.
    public static String fastEncodeRecordKey(Record record) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < record.getNumFields(); i ++) {
            DataVal field = record.getField(i);
            if (field instanceof ListVal) {
                sb.append(fastEncodeListDataVal((ListVal) field));
            } else {
                sb.append(fastEncodePrimitiveDataVal(field));
            }
        }
        return sb.toString();
    }

    public static String fastEncodeDataVals(List<DataVal> vals) {
        // The list is wrapped, not copied, so the encoding reflects the list's contents at the
        // time of this call.
        return fastEncodeRecordKey(new ListValsRecord(vals));
    }
    
    /**
     * A Record view over a list: field positions are list indexes, and getField fails for an
     * out-of-range position the way List.get does.
     */
    public static class ListValsRecord implements Record {
        private List<DataVal> vals;
        public ListValsRecord(List<DataVal> vals) {
            this.vals = vals;}
        @Override
        public DataVal getField(int pos) {return vals.get(pos);}
        @Override
        public int getNumFields() {return vals.size();}
    }
    
    public static String fastEncodeListDataVal(ListVal val) {
        if (val.isNull()) return KEY_FLAGS.EMPTY.get();
        StringBuilder sb = new StringBuilder();
        sb.append(KEY_FLAGS.LIST.get()).append(val.size()).append('_');
        for (DataVal dVal : val) {
            if (dVal instanceof ListVal) {
                sb.append(fastEncodeListDataVal((ListVal)dVal));
            } else {
                sb.append(fastEncodePrimitiveDataVal(dVal));
            }
        }
        return sb.toString();
    }

    public static String fastEncodePrimitiveDataVal(DataVal val) {
        if (val.isNull()) return KEY_FLAGS.EMPTY.get();
        String fieldStr = val.toString();
        // Because the left operand is already a String, '_' is appended as a character rather than
        // added numerically. The length is that of the raw toString, so "ab c" gives "NE_4_ab c".
        return KEY_FLAGS.PRIMITIVE.get() + fieldStr.length() + '_' + fieldStr;
    }

    public static String stringify(Record record) {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (int i=0;i< record.getNumFields();i++) {
            // The flag puts a comma before every field except the first, so a record with no
            // fields gives "". Each field is appended through its toString.
            if (isFirst) isFirst = false;
            else sb.append(',');
            sb.append(record.getField(i));
        }
        return sb.toString();
    }
}
