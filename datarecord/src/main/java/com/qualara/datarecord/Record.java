package com.qualara.datarecord;

import java.io.Serializable;

/**
 * An arity-typed n-tuple of DataVals.
 */
public interface Record extends Serializable {
    /**
     * pos runs from 0 to getNumFields() - 1.
     */
    public DataVal getField(int pos);
    public int getNumFields();
}
