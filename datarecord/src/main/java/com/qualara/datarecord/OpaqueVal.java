package com.qualara.datarecord;

import com.qualara.utilities.functional.Tuple2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Models a collection of bytes wrapped in a 
 * <code>java.nio.ByteBuffer</code>.
 * Modifications made to this ByteBuffer will be 
 * reflected when writing data value
 * @see com.qualara.datarecord.DataVal
 * @see com.qualara.datarecord.Record
 */
public class OpaqueVal extends DataVal
{
    private ByteBuffer buffer;
    
    private static OpaqueVal NULL_VAL = new OpaqueVal() {
        {
            this.dataType = DataType.NULL_OPAQUE;
        }
    };
    
    /**
     * Construct an empty 
     * OpaqueVal
     */
    public OpaqueVal() {
        super(DataType.OPAQUE);
    }
    
    /**
     * Construct an OpaqueVal from a ByteBuffer
     * @param buffer the buffer holding the value
     */
    public OpaqueVal(ByteBuffer buffer) {
        super(DataType.OPAQUE);
        // Keeps the caller's buffer itself, so changes made on either side are shared.
        this.buffer = buffer;
    }

    /**
     * Construct an OpaqueVal from an inputStream
     * @param in inputstream containing bytes to initialise the ByteBuffer
     * @throws IOException if one is thrown when reading from the InputStream
     */
    public OpaqueVal(InputStream in)
            throws IOException {
        super(DataType.OPAQUE);
        List<Tuple2<byte[], Integer>> bufs = new ArrayList<Tuple2<byte[], Integer>>();
        int size = -1;
        int totalSize = 0;
        // Read the stream in 512 byte chunks, then copy them into one buffer
        byte buf[] = new byte[512];
        while((size = in.read(buf)) > -1) {
            // Zero-length reads add nothing. Only -1 ends the loop.
            if (size > 0) {
                bufs.add(new Tuple2<byte[], Integer>(buf, size));
                // A fresh array is needed because the tuple holds a reference to buf. Reusing it
                // would overwrite chunks already stored.
                buf = new byte[512];
                totalSize += size;
            }
        }
        this.buffer = ByteBuffer.allocate(totalSize);
        for(Tuple2<byte[], Integer> b : bufs) {
            this.buffer.put(b._1(), 0, b._2());
        }
        // After the puts the position is totalSize. Rewinding makes the whole content readable
        // from position 0.
        this.buffer.rewind();
    }
    
    public static OpaqueVal makeNull() {
        return NULL_VAL;
    }
    
    /* (non-Javadoc)
     * @see com.qualara.datarecord.DataVal#read(java.io.DataInput)
     */
    @Override
    public OpaqueVal read(DataInput in) {
        try {
            int len = in.readInt();
            // This rejects a negative length before it can reach the array allocation.
            if (len < 0) {
                throw new IOException("Invalid opaque length: " + len);
            }
            byte buf[] = readBytes(in, len);
            this.buffer = ByteBuffer.wrap(buf);
        } catch (IOException e) {
            throw new RecordException(e);
        }
        return this;
    }
    
    private static byte[] readBytes(DataInput in, int len) throws IOException {
        // Memory grows with the bytes actually read, at most 8192 at a time, so a large declared
        // length is not allocated up front. Input that is too short ends in EOFException from
        // readFully.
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
    
    /* (non-Javadoc)
     * @see com.qualara.datarecord.DataVal#write(java.io.DataOutput)
     */
    @Override
    public void write(DataOutput out) {
        try {
            if (this.dataType == DataType.OPAQUE) {
                // Position and limit are reset so the full capacity is written. Any position or
                // limit the caller had set is lost, leaving position 0 and limit at capacity.
                this.buffer.position(0);
                this.buffer.limit(this.buffer.capacity());
                out.writeInt(this.buffer.capacity());
                if (this.buffer.hasArray()) {
                    out.write(this.buffer.array(), this.buffer.arrayOffset(),
                            this.buffer.capacity());
                } else {
                    while(this.buffer.hasRemaining()) {
                        out.write(this.buffer.get());
                    }
                }
                this.buffer.rewind();
            }
        } catch (IOException e) {
            throw new RecordException(e);
        }
    }
    
    /**
     * Retrieve the underlying buffer that backs this OpaqueVal - this 
     * is the value of the data
     * @return the value/contents of this buffer
     */
    public ByteBuffer getVal() {
        return this.buffer;
    }
    
    public InputStream asInputStream() {
        if (this.buffer.hasArray()) {
            // The stream covers the buffer's capacity from its array offset, whatever its position
            // or limit.
            byte[] content = this.buffer.array();
            return new ByteArrayInputStream(content, this.buffer.arrayOffset(),
                    this.buffer.capacity());
        }
        throw new UnsupportedOperationException("Current buffer has no and backend array");
    }
    
    @Override
    public ByteBuffer getUnderlyingValue() {
        return this.buffer;
    }

    @Override
    public boolean isNull() {
        return this.dataType == DataType.NULL_OPAQUE;
    }

    @Override
    public int compareTo(DataVal o) {
        throw new UnsupportedOperationException();
    }

}
