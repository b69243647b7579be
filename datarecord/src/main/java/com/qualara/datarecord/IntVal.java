package com.qualara.datarecord;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Models a 64-bit integer wrapping <code>long</code> value.
 * @see com.qualara.datarecord.Record
 * @see com.qualara.datarecord.DataVal
 */
public class IntVal extends DataVal
{
    protected long val;
    
    /**
     * Every makeNull call returns this one instance. Its initializer runs after the constructor,
     * so NULL_INT replaces INT, and val stays 0.
     */
    private static IntVal NULL_VAL = new IntVal() {
        {
            this.dataType = DataType.NULL_INT;
        }
    };
    
    /**
     * Creates an integer of <code>0</code> value
     */
    public IntVal() {
        super(DataType.INT);
    }
    
    /**
     * Creates an integer having the given value
     * @param val the value for this integer
     */
    public IntVal(long val) {
        super(DataType.INT);
        this.val = val;
    }
    
    /**
     * Creates an integer having the given value
     * @param val the value for this integer
     */
    public IntVal(int val) {
        super(DataType.INT);
        this.val = val;
    }
    
    public static IntVal makeNull() {
        return NULL_VAL;
    }
    
    /* (non-Javadoc)
     * @see com.qualara.datarecord.DataVal#read(java.io.DataInput)
     */
    @Override
    public IntVal read(DataInput in) {
        try {
            this.val = in.readLong();
        } catch (IOException e) {
            throw new RecordException(e);
        }
        return this;
    }
    
    /**
     * Gets the <code>long</code> value of this 64-bit integer
     * @return the integer's <code>long</code> value
     */
    public long getVal() {
        return this.val;
    }
    
    @Override
    public Object getUnderlyingValue() {
        // The value autoboxes to Long. NULL_INT gives null.
        return this.dataType == DataType.INT ? this.val : null;
    }
    
    /* (non-Javadoc)
     * @see com.qualara.datarecord.DataVal#write(java.io.DataOutput)
     */
    @Override
    public void write(DataOutput out) {
        try {
            // A null value writes no payload. The type byte written by the enclosing list is its
            // whole encoding, and ListVal.read adds the NULL instance without reading anything.
            if (this.dataType == DataType.INT) {
                out.writeLong(this.val);
            }
        } catch (IOException e) {
            throw new RecordException(e);
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // toInt keeps the hash the same across JVM runs, unlike the enum's identity hash.
        result = prime * result + ((this.dataType == null) ? 0 : this.dataType.toInt());
        result = prime * result + (int) (this.val ^ (this.val >>> 32));
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        IntVal other = (IntVal) obj;
        if (this.dataType != other.dataType) {
            return false;
        }
        if (this.val != other.val) {
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return isNull() ? "NULL" : String.valueOf(this.val);
    }
    
    /* (non-Javadoc)
     * @see com.qualara.datarecord.DataVal#compareTo(com.qualara.datarecord.DataVal)
     */
    @Override
    public int compareTo(DataVal dv) {
        if (null != dv) {
            // An argument that is not an IntVal throws ClassCastException. NULL sorts below every
            // value, and two NULLs are equal.
            IntVal o = (IntVal) dv;
            if (o.isNull()) {
                return this.isNull() ? 0 : 1;
            } else if (this.isNull()) {
                return -1;
            }
            // Explicit comparison avoids the overflow that subtracting longs can cause, e.g.
            // Long.MIN_VALUE minus 1.
            return this.val == o.val ? 0 : this.val < o.val ? -1 : 1;
        }
        // A null argument returns -2 rather than throwing.
        return -2;
    }

    @Override
    public boolean isNull() {
        return this.dataType == DataType.NULL_INT;
    }

}
