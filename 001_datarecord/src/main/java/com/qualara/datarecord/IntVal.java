package com.qualara.datarecord;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Integer DataVal
 */
public class IntVal extends DataVal {
    protected long val;
    /**
     * Shared null instance whose type is NULL_INT. makeNull always returns this one object.
     */
    private static IntVal INT_NULL = new IntVal() {
        {dataType = DataType.NULL_INT;}
    };
    
    // used as static holder for null
    public IntVal() { super(DataType.INT); }
    public IntVal(long val) { super(DataType.INT); this.val = val; }
    public IntVal(int val) { super(DataType.INT); this.val = val; }
    public static IntVal makeNull() { return INT_NULL;}
    /**
     * Reads one 8-byte long and sets val, leaving dataType as it is.
     */
    @Override public IntVal read(DataInput in) { try { val = in.readLong(); return this; } catch(IOException e) {throw new RecordException(e);} }
    public long getVal() { return val;}
    @Override public Object getUnderlyingValue() { return dataType == DataType.INT ? val : null; }
    /**
     * Null values write nothing, so the reader needs the type from elsewhere.
     */
    @Override public void write(DataOutput out) { try { if(dataType == DataType.INT) { out.writeLong(val);} } catch(IOException e) {throw new RecordException(e);} }
    @Override public int hashCode() {
    	final int prime = 31;
    	int result = 1;
    	// The type is part of the hash, which keeps INT 0 and the null instance apart.
    	result = prime * result + ((dataType == null) ? 0 : dataType.toInt());
    	// Folds the 64-bit value into 32 bits by XOR of its high and low halves.
    	result = prime * result + (int) (val ^ (val >>> 32));
    	return result;
    }
    @Override public boolean equals(Object obj) {
    	if (this == obj)
    		return true;
    	if (obj == null)
    		return false;
    	if (getClass() != obj.getClass())
    		return false;
    	IntVal other = (IntVal) obj;
    	// A null and a non-null value never compare equal, even when both hold val 0.
    	if (dataType != other.dataType)
    		return false;
    	if (val != other.val)
    		return false;
    	return true;
    }
    @Override public String toString() { return isNull() ? "NULL" : String.valueOf(val); }
    /**
     * Nulls sort before every non-null value, and two nulls compare equal. The argument must be an
     * IntVal, or the cast throws ClassCastException.
     */
    @Override public int compareTo(DataVal dv) {
        if( dv != null ) {
            IntVal o = (IntVal) dv;
            if( o.isNull() ) {
                return isNull() ? 0 : 1;
            } else if( this.isNull()) {
                return -1;
            }
            if(val == o.val) {
                return 0;
            }
            return val < o.val ? -1 : 1;
        }
        return -2;
    }
    @Override public boolean isNull() { return dataType == DataType.NULL_INT; }
}
