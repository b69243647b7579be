/*
 * Holds the message patterns that datarecord fills in through LocMsg and throws inside
 * RecordException; only UNKNOWN_TYPE has a placeholder, {0}, which takes the unknown code.
 */
package com.qualara.datarecord;

/**
 * Message patterns of the datarecord package, used with
 * <code>com.qualara.utilities.i18n.LocMsg</code> and thrown as <code>RecordException</code>.
 */
public final class DataRecordMessages
{
    /** A type code that no <code>DataVal.DataType</code> has. Argument: the code. */
    public static final String UNKNOWN_TYPE = "Unknown data type code: {0}";

    /** A list element that is <code>null</code> instead of a NULL <code>DataVal</code>. */
    public static final String NULL_VALUE = "A list element is null: use a NULL DataVal instead";

    /** A list element type that cannot be read. */
    public static final String UNSUPPORTED_NESTED_LIST = "Unsupported element type in nested list";

    /**
     * Private, so this holder of constants is never instantiated.
     */
    private DataRecordMessages() {
    }
}
