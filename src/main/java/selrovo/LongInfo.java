/*
 * Holds one long constant of a constant pool. It reads and writes its eight bytes unchanged. On
 * copy it asks the target pool for that pool's own index of the same value.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

/* CONSTANT_Long_info; the slot after it holds a PlaceholderInfo */
final class LongInfo extends ConstantEntry {

    long value;

    LongInfo(long value, int index) {
        super(index);
        this.value = value;
    }

    LongInfo(DataInputStream in, int index) throws IOException {
        this(in.readLong(), index);
    }

    int getTag() {
        return Channel.CONSTANT_LONG;
    }

    void writePayload(DataOutputStream out) throws IOException {
        out.writeLong(value);
    }

    void print(PrintWriter out) {
        out.println("Long " + value);
    }

    int copy(Channel from, Channel to, Map map) {
        // Only the value itself goes to the target. Any second slot there is the target pool's
        // concern.
        return to.longIndex(value);
    }

    Object content() {
        // Gives the same boxed type as DoubleInfo.content, which boxes double bits as a Long.
        return Long.valueOf(value);
    }
}
