package com.qualara.datarecord;

import com.qualara.utilities.i18n.LocMsg;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.Serializable;

/**
 * Abstract super class for the implementation of typed data values like ints, doubles & strings
 * @see Record
 */
public abstract class DataVal implements Comparable<DataVal>, Serializable {
    /**
     * Each null variant's code is its non-null code plus 100, and fromInt must map every code
     * back.
     */
    public enum DataType {
        INT(1), NULL_INT(101), REAL(2), NULL_REAL(102), STRING(3), NULL_STRING(103),
        DATE(4), NULL_DATE(104), TIME(5), NULL_TIME(105), TIMESTAMP(6), NULL_TIMESTAMP(106),
        OPAQUE(7), NULL_OPAQUE(107),
        LIST(8), NULL_LIST(108)
        ;
        private int value;
        private DataType(int value) {
            this.value = value;
        }
        public int toInt(){return value;}
        /**
         * Inverse of toInt, used to turn a stored code back into a type. Any other code throws
         * RecordException with UNKNOWN_TYPE.
         */
        public static DataType fromInt(int value) {
            switch(value) {
            case 1: return INT;
            case 2: return REAL;
            case 3: return STRING;
            case 4: return DATE;
            case 5: return TIME;
            case 6: return TIMESTAMP;
            case 7: return OPAQUE;
            case 8: return LIST;
            case 101: return NULL_INT;
            case 102: return NULL_REAL;
            case 103: return NULL_STRING;
            case 104: return NULL_DATE;
            case 105: return NULL_TIME;
            case 106: return NULL_TIMESTAMP;
            case 107: return NULL_OPAQUE;
            case 108: return NULL_LIST;
            default: throw new RecordException(new LocMsg(DataRecordMessages.UNKNOWN_TYPE, new Object[] {value}));
            }
        }
        /**
         * Date, time and timestamp count as real types along with REAL, null variants included.
         */
        public boolean isRealType(){
        	return ((this == REAL ) || (this == NULL_REAL) || (this == DATE) || (this == NULL_DATE)
        		|| (this == TIME) || (this == NULL_TIME) || (this == TIMESTAMP) || (this == NULL_TIMESTAMP));
        }
        /**
         * True exactly for the eight NULL_ variants, i.e. codes 101 to 108.
         */
        public boolean isNullType() { 
        	return ((this == NULL_INT) || (this == NULL_REAL) || (this == NULL_STRING) 
        			|| (this == NULL_LIST)
        			|| (this == NULL_OPAQUE) || (this == NULL_DATE) 
        			|| (this == NULL_TIME) || (this == NULL_TIMESTAMP)); 
        }
    }
    /**
     * Subclasses may replace dataType later, as IntVal does for its null instance.
     */
    protected DataVal(DataType dataType) { this.dataType = dataType; }
    /**
     * Subclasses wrap I/O failures in the unchecked RecordException instead of declaring
     * IOException.
     */
    public abstract void write(DataOutput out);
    /**
     * Returns the value that was read. IntVal fills and returns this same instance.
     */
    public abstract DataVal read(DataInput in);
    public DataType getDataType() { return dataType; }
    public abstract Object getUnderlyingValue();
    public abstract boolean isNull();
    public abstract int compareTo(DataVal o);
    protected DataType dataType;
}
