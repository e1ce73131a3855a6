/*
 * A constant-pool String entry that holds only the pool index of the Utf8 entry with its text. It
 * writes that index as two bytes, and copying re-interns the text in the target pool.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

/* CONSTANT_String_info */
final class StringInfo extends ConstantEntry {

    int stringIndex;

    StringInfo(int stringIndex, int index) {
        super(index);
        this.stringIndex = stringIndex;
    }

    StringInfo(DataInputStream in, int index) throws IOException {
        this(in.readUnsignedShort(), index);
    }

    int getTag() {
        return Channel.CONSTANT_STRING;
    }

    void writePayload(DataOutputStream out) throws IOException {
        out.writeShort(stringIndex);
    }

    void print(PrintWriter out) {
        out.println("String #" + stringIndex);
    }

    /**
     * Reads the text from the source pool and asks the target for a String entry with it, so the
     * returned index can differ from this one's.
     */
    int copy(Channel from, Channel to, Map map) {
        return to.stringIndex(from.getUtf8(stringIndex));
    }

    /**
     * The content is the boxed Utf8 index, not the text itself.
     */
    Object content() {
        return Integer.valueOf(stringIndex);
    }
}
