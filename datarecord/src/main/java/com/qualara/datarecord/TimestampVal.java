/*
 * A RealVal tagged TIMESTAMP, with one shared NULL_TIMESTAMP instance; the double value, binary
 * form, equality and ordering all come from RealVal.
 */
package com.qualara.datarecord;

/**
 * Models SPSS TIMESTAMP data in a <code>Record</code>.
 * @see com.qualara.datarecord.Record
 * @see com.qualara.datarecord.RealVal
 */
public class TimestampVal extends RealVal
{
    private static TimestampVal NULL_VAL = new TimestampVal() {
        {
            this.dataType = DataType.NULL_TIMESTAMP;
        }
    };
    
    public TimestampVal() {
        this.dataType = DataType.TIMESTAMP;
    }
    
    public TimestampVal(double val) {
        super(val);
        this.dataType = DataType.TIMESTAMP;
    }
    
    public static TimestampVal makeNull() {
        return NULL_VAL;
    }
}
