package com.qualara.datarecord;

/**
 * Models SPSS DATE data in a <code>Record</code>.
 * @see com.qualara.datarecord.Record
 * @see com.qualara.datarecord.RealVal
 */
public class DateVal extends RealVal
{
    private static DateVal NULL_VAL = new DateVal() {
        {
            this.dataType = DataType.NULL_DATE;
        }
    };
    
    public DateVal() {
        // RealVal() sets REAL first, and this replaces it with DATE. The NULL instance's
        // initializer later sets NULL_DATE.
        this.dataType = DataType.DATE;
    }
    
    public DateVal(double val) {
        super(val);
        this.dataType = DataType.DATE;
    }
    
    public static DateVal makeNull() {
        return NULL_VAL;
    }
}
