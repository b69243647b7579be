/*
 * Wraps a Java String as a record value of type STRING, with one shared instance for NULL_STRING.
 * The binary form is a 4-byte length followed by that many UTF-8 bytes, and read consumes exactly
 * what write emits. A NULL value writes nothing, so the caller must record the type separately, as
 * ListVal does with a type byte before each element. Ordering puts NULL first, then a STRING
 * holding a null String, then natural String order.
 */
package com.qualara.datarecord;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Comparator;
import java.util.Objects;

/**
 * Models SPSS STRING type attribute data in a 
 * <code>Record</code> as a wrapped
 * <code>java.lang.String</code>
 */
public class StringVal extends DataVal
{
    protected String val;
    
    /**
     * The initializer runs after the StringVal constructor and replaces STRING with NULL_STRING;
     * since equals requires the same class, this instance equals only itself.
     */
    private static StringVal NULL_VAL = new StringVal() {
        {
            this.dataType = DataType.NULL_STRING;
        }
    };
    
    public StringVal() {
        super(DataType.STRING);
    }
    
    public StringVal(String val) {
        super(DataType.STRING);
        this.val = val;
    }
    
    public static StringVal makeNull() {
        return NULL_VAL;
    }
    
    /* (non-Javadoc)
     * @see com.qualara.datarecord.DataVal#read(java.io.DataInput)
     */
    @Override
    public StringVal read(DataInput in) {
        try {
            int len = in.readInt();
            // A length of zero or less yields an empty string, so a null String written as length
            // 0 reads back as "" rather than null.
            if (len > 0) {
                byte buf[] = readBytes(in, len);
                this.val = new String(buf, "UTF-8");
            } else {
                this.val = "";
            }
        } catch (IOException e) {
            throw new RecordException(e);
        }
        return this;
    }
    
    private static byte[] readBytes(DataInput in, int len) throws IOException {
        // The chunk is capped at 8192 bytes, so a large declared length does not allocate memory
        // before the bytes arrive; if the input ends early, readFully throws and read turns that
        // into a RecordException.
        byte[] chunk = new byte[Math.min(len, 8192)];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(chunk.length);
        int remaining = len;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            in.readFully(chunk, 0, n);
            bytes.write(chunk, 0, n);
            remaining -= n;
        }
        return bytes.toByteArray();
    }
    
    public boolean isString() {
        return true;
    }
    
    public String getVal() {
        return this.val;
    }
    
    @Override
    public Object getUnderlyingValue() {
        return this.dataType == DataType.STRING ? this.val : null;
    }
    
    /* (non-Javadoc)
     * @see com.qualara.datarecord.DataVal#write(java.io.DataOutput)
     */
    @Override
    public void write(DataOutput out) {
        try {
            // NULL_STRING writes no bytes at all; the reader must learn the type elsewhere and not
            // call read.
            if (this.dataType == DataType.STRING) {
                if (this.val != null) {
                    byte buf[] = this.val.getBytes("UTF-8");
                    out.writeInt(buf.length);
                    out.write(buf);
                } else {
                    out.writeInt(0);
                }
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
        result = prime * result + ((this.val == null) ? 0 : this.val.hashCode());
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
        StringVal other = (StringVal) obj;
        if (this.dataType != other.dataType) {
            return false;
        }
        if (this.val == null) {
            if (other.val != null) {
                return false;
            }
        } else if (!this.val.equals(other.val)) {
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return isNull() ? "NULL" : this.val;
    }

    /* (non-Javadoc)
     * @see com.qualara.datarecord.DataVal#compareTo(com.qualara.datarecord.DataVal)
     */
    @Override
    public int compareTo(DataVal dv) {
        if (null != dv) {
            StringVal o = (StringVal) dv;
            if (o.isNull()) {
                return this.isNull() ? 0 : 1;
            } else if (this.isNull()) {
                return -1;
            }
            // Both sides are non-NULL here, but either String may still be null, and nullsFirst
            // sorts that case lowest.
            return Objects.compare(this.val, o.val,
                    Comparator.nullsFirst(Comparator.naturalOrder()));
        }
        // A null argument gives -2 instead of an exception.
        return -2;
    }

    @Override
    public boolean isNull() {
        return this.dataType == DataType.NULL_STRING;
    }
}
