/*
 * Walks one Record through RecordUtils, printing its text form, its URL-encoded key and its raw
 * fast key. It then writes a LIST of mixed values, including a NULL real and a nested INT list, to
 * bytes and reads it back with ListVal.read. The scores list is shared by the record and the
 * written list.
 */
import com.qualara.datarecord.DataVal;
import com.qualara.datarecord.IntVal;
import com.qualara.datarecord.ListVal;
import com.qualara.datarecord.Record;
import com.qualara.datarecord.RecordUtils;
import com.qualara.datarecord.RealVal;
import com.qualara.datarecord.StringVal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a Record, prints its keys and text, then writes a list of values to bytes and reads it
 * back.
 */
public class RecordExample {
    public static void main(String[] args) {
        ListVal scores = new ListVal(DataVal.DataType.INT,
                Arrays.<DataVal>asList(new IntVal(7), new IntVal(42)));
        List<DataVal> fields = Arrays.asList(new IntVal(1), new StringVal("Ada Lovelace"),
                StringVal.makeNull(), scores);
        Record record = new RecordUtils.ListValsRecord(fields);
        System.out.println("record:      " + RecordUtils.stringify(record));
        System.out.println("key:         " + RecordUtils.encodeRecordKey(record));
        System.out.println("fast key:    " + RecordUtils.fastEncodeRecordKey(record));

        ListVal written = new ListVal(DataVal.DataType.LIST, Arrays.<DataVal>asList(
                new IntVal(-5), new RealVal(2.5), new StringVal("h\u00e9llo w\u00f6rld"),
                RealVal.makeNull(), scores));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // DataOutputStream keeps no buffer, so bytes holds the full encoding right after write.
        written.write(new DataOutputStream(bytes));
        ListVal read = new ListVal().read(
                new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        System.out.println("written:     " + written);
        System.out.println("bytes:       " + bytes.size());
        System.out.println("read back:   " + read);
        // ListVal.equals compares the element types as well as the values, as the tests show.
        System.out.println("equal:       " + written.equals(read));
    }
}
