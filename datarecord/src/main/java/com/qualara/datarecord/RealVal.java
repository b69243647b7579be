package com.qualara.datarecord;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Models SPSS REAL type attribute data in a 
 * <code>Record</code>.
 *
 */
public class RealVal extends DataVal
{
    protected double val;
    
    private static RealVal NULL_VAL = new RealVal() {
        {
            this.dataType = DataType.NULL_REAL;
        }
    };
    
    /**
     * Constructor with <code>0</code> value
     */
    public RealVal() {
        super(DataType.REAL);
    }
    
    /**
     * Constructor with the given value
     * @param val the value
     */
    public RealVal(double val) {
        super(DataType.REAL);
        this.val = val;
    }
    
    public static RealVal makeNull() {
        return NULL_VAL;
    }
    
    /* (non-Javadoc)
     * @see com.qualara.datarecord.DataVal#read(java.io.DataInput)
     */
    @Override
    public RealVal read(DataInput in) {
        try {
            this.val = in.readDouble();
        } catch (IOException e) {
            throw new RecordException(e);
        }
        return this;
    }
    
    /**
     * Retrieves the <code>double</code> value
     * @return the value
     */
    public double getVal() {
        return this.val;
    }
    
    @Override
    public Object getUnderlyingValue() {
        // This tests any null variant, so subclass nulls such as NULL_DATE also give null.
        return !this.dataType.isNullType() ? this.val : null;
    }
    
    /* (non-Javadoc)
     * @see com.qualara.datarecord.DataVal#write(java.io.DataOutput)
     */
    @Override
    public void write(DataOutput out) {
        try {
            // Null variants write no payload. ListVal.read restores them from the type byte alone.
            if (!this.dataType.isNullType()) {
                out.writeDouble(this.val);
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
        result = prime * result + ((this.dataType == null) ? 0 : this.dataType.toInt());
        long temp;
        temp = Double.doubleToLongBits(this.val);
        result = prime * result + (int) (temp ^ (temp >>> 32));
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
        RealVal other = (RealVal) obj;
        if (this.dataType != other.dataType) {
            return false;
        }
        // Bit comparison, as in Double.equals: NaN equals NaN, while 0.0 and -0.0 differ.
        if (Double.doubleToLongBits(this.val) != Double.doubleToLongBits(other.val)) {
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
            RealVal o = (RealVal) dv;
            // The order is NULL, then NaN, then numbers, e.g. NULL < NaN < -1.0 < 2.0. Any RealVal
            // subclass can be compared with any other.
            if (o.isNull()) {
                return this.isNull() ? 0 : 1;
            } else if (this.isNull()) {
                return -1;
            } else if (o.isNaN()) {
                return this.isNaN() ? 0 : 1;
            } else if (this.isNaN()) {
                return -1;   
            }
            // Neither side is NaN at this point, so == and < give a total order. Here 0.0 and -0.0
            // compare equal.
            return this.val == o.val ? 0 : this.val < o.val ? -1 : 1;
        }
        return -2;
    }
    
    /**
     * Determines if this DataVal has a NULL data type
     * @return <code>true</code> if this DataVal contains a NULL value
     */
    @Override
    public boolean isNull() {
        return this.dataType.isNullType();
    }
    
    /**
     * Determine if the val wrapped by this object is NaN / not a number.
     * <p>Note: NaN (not a number) is treated as a different thing from NULL.
     * @return true if the value is not a number, otherwise false (also 
     * if this value is null).
     */
    boolean isNaN() {
        // Only NaN is unequal to itself.
        return isNull() ? false : this.val != this.val;
    }

}
