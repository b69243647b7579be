package com.qualara.datarecord;

import com.qualara.utilities.i18n.LocMsg;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.Serializable;

/**
 * Models single level SPSS data elements (there are no nested
 * record types).
 * <p>The following transformations are taken into account when
 * getting the underlying value for the Record.
 * <ul>
 * <li>INT - long</li>
 * <li>REAL, TIME, DATE, TIMESTAMP - double</li>
 * <li>STRING - String</li>
 * <li>LIST - a recursively converted List</li>
 * <li>OPAQUE - ByteBuffer (modifications made to this ByteBuffer
 * will affect the ByteBuffer in the Record)</li>
 * </ul>
 * @see com.qualara.datarecord.Record
 * @see com.qualara.datarecord.DataVal.DataType
 */
public abstract class DataVal implements Comparable<DataVal>, Serializable
{
    /**
     * Set by the constructor. Subclasses and their shared NULL instances assign it again
     * afterwards, so it cannot be final.
     */
    protected DataVal.DataType dataType;
    
    /**
     * Enumeration of the possible data types that can be attributes of a record
     * @see DataVal
     */
    public enum DataType {
        /** 64 bit integer data */
        INT(1),
        /** Null 64 bit integer data */
        NULL_INT(101),
        /** 8 byte real data */
        REAL(2),
        /** Null 8 byte real data */
        NULL_REAL(102),
        /** String data */
        STRING(3),
        /** Null string data */
        NULL_STRING(103),
        /** DATE data - <code>REAL</code> */
        DATE(4),
        /** Null DATE data - <code>REAL</code> */
        NULL_DATE(104),
        /** TIME data - <code>REAL</code> */
        TIME(5),
        /** Null TIME data - <code>REAL</code> */
        NULL_TIME(105),
        /** TIMESTAMP data - <code>REAL</code> */
        TIMESTAMP(6),
        /** Null TIMESTAMP data - <code>REAL</code> */
        NULL_TIMESTAMP(106),
        /** Opaque binary data */
        OPAQUE(7),
        /** Null Opaque binary data */
        NULL_OPAQUE(107),
        /** List data */
        LIST(8),
        /** Null List data */
        NULL_LIST(108);
        
        /**
         * Each null variant is its base code plus 100. Every code fits a signed byte (the largest,
         * 108, is at most 127), so ListVal can write it with writeByte and read it back with
         * readByte.
         */
        private int value;
        
        DataType(int value) {
            this.value = value;
        }
        
        /**
         * Returns the integer conversion of the data type
         * @return <code>int</code> value of the enum
         */
        public int toInt() {
            return this.value;
        }
        
        /**
         * Static conversion from int to data type
         * @param value <code>int</code> value to be evaluated
         * @return DataType enum equivalent to the <code>value</code> passed
         * @throws RecordException if the integer is not recognised
         */
        public static DataType fromInt(int value) {
            // This is the inverse of toInt and must list every constant. Any other code, including
            // 0, throws RecordException.
            switch(value) {
            case 1: return DataType.INT;
            case 2: return DataType.REAL;
            case 3: return DataType.STRING;
            case 4: return DataType.DATE;
            case 5: return DataType.TIME;
            case 6: return DataType.TIMESTAMP;
            case 7: return DataType.OPAQUE;
            case 8: return DataType.LIST;
            case 101: return DataType.NULL_INT;
            case 102: return DataType.NULL_REAL;
            case 103: return DataType.NULL_STRING;
            case 104: return DataType.NULL_DATE;
            case 105: return DataType.NULL_TIME;
            case 106: return DataType.NULL_TIMESTAMP;
            case 107: return DataType.NULL_OPAQUE;
            case 108: return DataType.NULL_LIST;
            default: throw new RecordException(new LocMsg(DataRecordMessages.UNKNOWN_TYPE, new Object[]{value}));
            }
        }
        
        /**
         * Helper method to determine whether a data type
         * is a real based type (EG: time, date etc)
         * @return <code>true</code> if the <code>DataType</code>
         * is a REAL or REAL subtype
         */
        public boolean isRealType() {
            // REAL and its date and time subtypes share the 8-byte double payload. INT, STRING,
            // OPAQUE and LIST are excluded.
            return this == REAL || this == NULL_REAL
                    || this == DATE || this == NULL_DATE
                    || this == TIME || this == NULL_TIME
                    || this == TIMESTAMP || this == NULL_TIMESTAMP;
        }
        
        /**
         * Helper method to determine whether a data type
         * is a NULL type
         * @return <code>true</code> if the <code>DataType</code>
         * is a NULL type
         */
        public boolean isNullType() {
            // Every null variant must appear here. RealVal.isNull relies on this covering the
            // DATE, TIME and TIMESTAMP nulls as well.
            return this == NULL_INT || this == NULL_REAL
                    || this == NULL_STRING || this == NULL_LIST
                    || this == NULL_OPAQUE || this == NULL_DATE
                    || this == NULL_TIME || this == NULL_TIMESTAMP;
        }
    }
    
    /**
     * Subclasses pass a non-null type. Null variants come from overwriting dataType in each
     * subclass's shared NULL instance.
     */
    protected DataVal(DataType dataType) {
        this.dataType = dataType;
    }

    /**
     * Writes this DataVal's info to the given DataOutput, enabling
     * the DataVal to be written in binary format
     * @param out target to write the DataVal to
     * @throws RecordException if some sort of I/O exception occurs    
     */
    public abstract void write(DataOutput out);
    
    /**
     * Used to construct a DataVal of the correct Type
     * from a DataInput source (eg: <code>FileChannel</code> etc)
     * @param in DataInput source
     * @return this DataVal
     */
    public abstract DataVal read(DataInput in);
    
    /**
     * Gets the DataVal's data type
     * @return this Datavals type as <code>DataVal.DataType</code>
     */
    public DataType getDataType() {
        return this.dataType;
    }
    
    /**
     * Gets the DataVal's underlying instance
     * @return the internal java instance representing the datatype
     * of this DataVal
     */
    public abstract Object getUnderlyingValue();
    
    /**
     * Determines if this DataVal was created by NULL, in which case it also has
     * a NULL DataType.
     * @return <code>true</code> if this DataVal contains a NULL value
     */
    public abstract boolean isNull();

    /** 
     * 
     * Compares this DataVal with some other.
     * If the DataVal is a list then a NULL list is considered smaller
     * than a non-NULL list.
     * If the DataVal is an INT or real both being null results in equality.
     * If the DataVal is a Real and the val on either side is NaN then
     * the compareTo resolution will be the same as if it were comparing null values.
     * If compareTo is called on an OpaqueVal an
     * <code>UnsupportedOperationException</code> will be thrown.
     * @param dv DataVal to compare with.
     */
    @Override
    public abstract int compareTo(DataVal dv);
    
}
