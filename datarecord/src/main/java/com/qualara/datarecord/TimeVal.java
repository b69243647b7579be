package com.qualara.datarecord;

/**
 * Models SPSS TIME data in a <code>Record</code>.
 * @see com.qualara.datarecord.Record
 * @see com.qualara.datarecord.RealVal
 */
public class TimeVal extends RealVal
{
    private static TimeVal NULL_VAL = new TimeVal() {
        {
            this.dataType = DataType.NULL_TIME;
        }
    };
    
    public TimeVal() {
        // RealVal() sets REAL first, and this replaces it with TIME. The NULL instance's
        // initializer later sets NULL_TIME.
        this.dataType = DataType.TIME;
    }
    
    public TimeVal(double val) {
        super(val);
        this.dataType = DataType.TIME;
    }
    
    public static TimeVal makeNull() {
        return NULL_VAL;
    }
}
