package com.qualara.datarecord;

import com.qualara.utilities.i18n.LocMsg;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Models a collection of homogenous <code>DataVal</code>s which
 * in turn are used to model SPSS LIST data type attributes
 * in a <code>Record</code>.
 * <p>Note: A <code>ListVal</code> has a <code>subDataType</code>
 * which will be LIST if it is holding a list of lists. In this case it also
 * has a <code>primitiveDataType</code> which will be the type of
 * the list elements that belong to the most inner list. All elements belonging
 * to this list can be accessed via the iterator or <code>getElement(int pos)</code>.
 * @see com.qualara.datarecord.DataVal
 * @see com.qualara.datarecord.Record
 */
public class ListVal extends DataVal implements Iterable<DataVal>
{
    /**
     * This is the list's own copy. The constructors add the given elements, so later changes to
     * the caller's list are not seen here.
     */
    private List<DataVal> list = new ArrayList<DataVal>();
    /**
     * Lazily built cache for getUnderlyingValue.
     */
    private List<Object> underlyinglist = null;
    private DataType subDataType;
    private DataType primitiveDataType;
    
    /**
     * Pre created NULL value with data type NULL_LIST
     */
    private static ListVal NULL_VAL = new ListVal() {
        {
            this.dataType = DataType.NULL_LIST;
        }
    };
    
    /**
     * Creates an empty list
     */
    public ListVal() {
        super(DataType.LIST);
    }
    
    /**
     * 
     * Constructor for which the subDataType is only used 
     * in cases where the primitiveDataType may not be 
     * derivable from the values passed - EG: if all values 
     * are null and of NULL_LIST datatype.
     * 
     * @param subDataType subData type of this list
     * @param primitiveDataType type of the elements of the innermost list
     * @param list where each element of 
     * this list is of the type dataType
     * @see DataVal
     */
    public ListVal(DataType subDataType, DataType primitiveDataType, List<DataVal> list)
    {
        super(DataType.LIST);
        this.subDataType = subDataType;
        this.primitiveDataType = primitiveDataType;
        this.list.addAll(list);
    }
    
    /**
     * Constructor where the primitiveDataType is 
     * set to the subDataType if the subDataType != LIST,
     * otherwise it is left <code>null</code>.
     * @param subDataType subData type of this list
     * @param list the elements of this list
     */
    public ListVal(DataType subDataType, List<DataVal> list)
    {
        super(DataType.LIST);
        this.subDataType = subDataType;
        // For a list of lists the primitive type is not known here and stays null.
        this.primitiveDataType = subDataType == DataType.LIST ? null : subDataType;
        this.list.addAll(list);
    }
    
    /**
     * Returns the shared NULL value with data type NULL_LIST
     * @return the NULL list value
     */
    public static ListVal makeNull() {
        return NULL_VAL;
    }
    
    public DataVal getElement(int pos) {
        return list.get(pos);
    }
    
    /**
     * Get the size of the list
     * @return the size of the list as <code>int</code>
     */
    public int size() {
        return list.size();
    }
    
    /**
     * Get the sub <code>DataType</code> for this list
     * which could be another list, in which case
     * getPrimitiveType() should also be called
     * if the primitiveDataType != subDataType
     * @return the sub data type of this list
     */
    public DataType getSubDataType() {
        return subDataType;
    }
    
    /**
     * Determine the primitiveDataType of the elements
     * of this list, which if it is a list of lists 
     * will be found in the innermost list.
     * @return the primitive data type contained in this 
     * ListVal, or <code>null</code> if otherwise undeterminable
     */
    public DataType getPrimitiveType() {
        return primitiveDataType;
    }
    
    /**
     * This is a convenience method used when the list 
     * is a list of primitiveType DataVals or for retrieving 
     * the first DataVal in a List if it is a list of list or
     * more deeply nested lists. In order to retrieve all elements
     * of this list use an iterator or <code>getElement(int index)</code>
     * 
     * @param <T> DataVal Type
     * @return first element of 
     * this list, correctly cast
     * @throws ClassCastException
     * if the correct type was not passed
     * @see DataVal#getDataType()
     */
    @SuppressWarnings("unchecked")
    public <T extends DataVal> T getFirstVal() {
        // Throws IndexOutOfBoundsException on an empty list. The unchecked cast only fails where
        // the caller assigns the result to the wrong type.
        return (T) list.get(0);
    }
    
    @Override
    public Object getUnderlyingValue() {
        if (this.dataType == DataType.LIST) {
            // Built once and cached, so later calls return the same List instance and changes made
            // to it are seen by later callers. Nested lists convert recursively, and NULL elements
            // become null entries.
            if (this.underlyinglist == null) {
                List<Object> underList = new ArrayList<Object>();
                for(DataVal val : this.list) {
                    underList.add(val.getUnderlyingValue());
                }
                this.underlyinglist = underList;
            }
            return this.underlyinglist;
        } 
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.qualara.datarecord.DataVal#read(java.io.DataInput)
     */
    @Override
    public ListVal read(DataInput in) {
        try {
            // The layout matches write: an int count, a subtype byte, a flag byte (1 if a
            // primitive type byte follows), then for each element a type byte and its payload.
            int listLength = in.readInt();
            byte subDataTypeByte = in.readByte();
            int hasPrimitiveType = in.readByte();
            byte primitiveDataTypeByte = 0;
            if (hasPrimitiveType == 1) {
                primitiveDataTypeByte = in.readByte();
            }
            this.subDataType = 
                DataType.fromInt(subDataTypeByte);
            this.primitiveDataType = (hasPrimitiveType == 1) ? 
                DataType.fromInt(primitiveDataTypeByte) : null;
            
            List<DataVal> llist = new ArrayList<DataVal>();
            for(int i=0; i<listLength; i++) {
                byte dtByte = in.readByte();
                
                DataType dt = 
                    DataType.fromInt(dtByte);
                
                // With no primitive type in the header, the first element's type is used, and it
                // may be a null variant such as NULL_INT.
                primitiveDataType = primitiveDataType == null ? dt : primitiveDataType;
                
                switch(dt) {
                // Null variants carry no payload, so they map to the shared NULL instances without
                // reading.
                case INT : 
                    llist.add(new IntVal().read(in));
                    break;
                case NULL_INT : 
                    llist.add(IntVal.makeNull());
                    break;
                case REAL : 
                    llist.add(new RealVal().read(in));
                    break;
                case NULL_REAL : 
                    llist.add(RealVal.makeNull());
                    break;
                case STRING : 
                    llist.add(new StringVal().read(in));
                    break;
                case NULL_STRING :
                    llist.add(StringVal.makeNull());
                    break;
                case DATE :
                    llist.add(new DateVal().read(in));
                    break;
                case NULL_DATE :
                    llist.add(DateVal.makeNull());
                    break;
                case TIME :
                    llist.add(new TimeVal().read(in));
                    break;
                case NULL_TIME :
                    llist.add(TimeVal.makeNull());
                    break;
                case TIMESTAMP :
                    llist.add(new TimestampVal().read(in));
                    break;
                case NULL_TIMESTAMP :
                    llist.add(TimestampVal.makeNull());
                    break;
                case OPAQUE :
                    llist.add(new OpaqueVal().read(in));
                    break;
                case NULL_OPAQUE :
                    llist.add(OpaqueVal.makeNull());
                    break;
                case LIST :
                    // A nested list's primitive type replaces this list's, so the last nested list
                    // read wins.
                    ListVal val = new ListVal().read(in);
                    this.primitiveDataType = val.getPrimitiveType();
                    llist.add(val);
                    break;
                case NULL_LIST:
                    ListVal nullListVal = ListVal.makeNull();
                    this.primitiveDataType = nullListVal.getPrimitiveType();
                    llist.add(nullListVal);
                    break;
                default : 
                    throw new RecordException(new LocMsg(DataRecordMessages.UNSUPPORTED_NESTED_LIST, new Object[]{}));
                }
            }
            // Elements are appended, so reading into a non-empty ListVal keeps its earlier
            // elements.
            this.list.addAll(llist);
            return this;
        } catch (IOException e) {
            throw new RecordException(e);
        }  
    }
    
    /* (non-Javadoc)
     * @see com.qualara.datarecord.DataVal#write(java.io.DataOutput)
     */
    @Override
    public void write(DataOutput out) {
        try {
            // A NULL_LIST writes nothing. Its type byte, written by the enclosing list, is its
            // whole encoding.
            if (this.dataType == DataType.LIST) {
                // Example: a list of two INT elements takes 4 + 1 + 1 + 1 + 2 × (1 + 8) = 25 bytes
                // with a primitive type, and 24 without.
                out.writeInt(this.list.size());
                out.writeByte(this.subDataType.toInt());
                if (this.primitiveDataType != null) {
                    out.writeByte(1);
                    out.writeByte(this.primitiveDataType.toInt());
                } else {
                    out.writeByte(0);
                }
                for(DataVal value : list) {
                    // A null element stops the write with RecordException. Bytes already written
                    // for earlier elements stay in the output.
                    if (value != null) {
                        out.writeByte(value.getDataType().toInt());
                        value.write(out);
                    } else {
                        throw new RecordException(new LocMsg(DataRecordMessages.NULL_VALUE, new Object[]{}));
                    }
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
        result = prime * result + ((this.subDataType == null) ? 0 : this.subDataType.toInt());
        result = prime * result + ((this.list == null) ? 0 : this.list.hashCode());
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
        ListVal other = (ListVal) obj;
        // primitiveDataType is not compared, so lists that differ only in it are equal.
        if (this.dataType != other.dataType) {
            return false;
        }
        if (this.subDataType != other.subDataType) {
            return false;
        }
        if (!this.list.equals(other.list)) {
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.qualara.datarecord.DataVal#compareTo(com.qualara.datarecord.DataVal)
     */
    @Override
    public int compareTo(DataVal dv) {
        if (null != dv) {
            // NULL_LIST sorts below any non-null list, including an empty one.
            ListVal o = (ListVal) dv;
            if (o.isNull()) {
                return this.isNull() ? 0 : 1;
            } else if (this.isNull()) {
                return -1;
            }
            // The order is lexicographic: the first differing element decides, otherwise the
            // shorter list is smaller, e.g. [1,2] < [1,2,3]. Element results such as -2 are passed
            // through unchanged.
            int minSize = Math.min(this.list.size(), o.list.size());
            int compare = 0;
            for(int i=0; i<minSize; i++) {
                if ((compare = this.list.get(i).compareTo(o.list.get(i))) != 0) {
                    return compare;
                }
            }
            if (this.list.size() > minSize) {
                return 1;
            } else if (o.list.size() > minSize) {
                return -1;
            }
            return 0;
        }
        return -2;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        if (isNull()) {
            return "NULL";
        }
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        boolean first = true;
        for(DataVal dv : this.list) {
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }
            // Nested lists and NULL elements print through their own toString, e.g.
            // [1,NULL,[2,3]].
            sb.append(dv);
        }
        sb.append(']');
        return sb.toString();
    }

    @Override
    public boolean isNull() {
        return this.dataType == DataType.NULL_LIST;
    }
    
    /**
     * Get an iterator for this list. Member data is iterated over in order 
     * (starting from index 0 and moving to index+1 etc until all members are
     * iterated over).
     */
    @Override
    public Iterator<DataVal> iterator() {
        return this.list.iterator();
    }

}
