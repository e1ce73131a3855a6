/*
 * A constant-pool Utf8 entry holding its text, read and written in the stream classes' modified
 * UTF-8 form, a two-byte length followed by the bytes. Copying interns the same text in the target
 * pool.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

/* CONSTANT_Utf8_info */
final class Utf8Info extends ConstantEntry {

    String value;

    Utf8Info(String value, int index) {
        super(index);
        this.value = value;
    }

    Utf8Info(DataInputStream in, int index) throws IOException {
        this(in.readUTF(), index);
    }

    int getTag() {
        return Channel.CONSTANT_UTF8;
    }

    void writePayload(DataOutputStream out) throws IOException {
        // writeUTF throws UTFDataFormatException when the encoded text exceeds 65535 bytes.
        out.writeUTF(value);
    }

    void print(PrintWriter out) {
        out.println("Utf8 \"" + value + "\"");
    }

    int copy(Channel from, Channel to, Map map) {
        return to.utf8Index(value);
    }

    Object content() {
        return value;
    }
}
