package ikey.keypackage.event;

import com.inuker.bluetooth.library.a.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A BLE scan record split into its advertising structures: each is a length byte, then the AD type
 * byte and length - 1 data bytes. A zero length ends the record.
 */
public class ParsedPacket {
    /**
     * One entry for each structure, in record order.
     */
    public List<b_2> mItems = new ArrayList<>();

    public ParsedPacket(byte[] scanRecord) {
        int i = 0;
        while (scanRecord != null && i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            // A length that runs past the end stops the parse; structures before it are kept.
            if (length == 0 || i + 1 + length > scanRecord.length) {
                break;
            }
            // Example: the record {2, 1, 6, 0} gives type 1 with data {6}; i then moves to 3,
            // where the zero length ends the loop.
            mItems.add(new b_2(scanRecord[i + 1] & 0xFF, Arrays.copyOfRange(scanRecord, i + 2, i + 1 + length)));
            i += length + 1;
        }
    }
}
