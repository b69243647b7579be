/*
 * Gives datarecord one unchecked exception for both invalid data and I/O failures, so callers of
 * read and write need no throws clause.
 */
package com.qualara.datarecord;

import com.qualara.utilities.i18n.LocMsg;

import java.io.IOException;

/**
 * Unchecked exception for invalid data and for I/O failures while reading or writing
 * <code>DataVal</code>s.
 * @see com.qualara.datarecord.DataRecordMessages
 */
public class RecordException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates an exception whose message is the text of the given message
     * @param msg the message, with its arguments
     */
    public RecordException(LocMsg msg) {
        super(msg.toString());
    }

    /**
     * Wraps an I/O failure, which is kept as the cause
     * @param cause the I/O exception that was caught
     */
    public RecordException(IOException cause) {
        // RuntimeException(Throwable) takes its message from the cause, and getCause returns the
        // IOException, which the tests check for EOFException.
        super(cause);
    }
}
