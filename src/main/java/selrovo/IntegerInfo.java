/*
 * Holds one int constant of a constant pool. It reads and writes its four bytes unchanged. On copy
 * it asks the target pool for that pool's own index of the same value.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

/* CONSTANT_Integer_info */
final class IntegerInfo extends ConstantEntry {

    int value;

    IntegerInfo(int value, int index) {
        super(index);
        this.value = value;
    }

    IntegerInfo(DataInputStream in, int index) throws IOException {
        this(in.readInt(), index);
    }

    int getTag() {
        return Channel.CONSTANT_INTEGER;
    }

    void writePayload(DataOutputStream out) throws IOException {
        out.writeInt(value);
    }

    void print(PrintWriter out) {
        out.println("Integer " + value);
    }

    /**
     * The value is inline, so no referenced entry is copied and the map plays no part.
     */
    int copy(Channel from, Channel to, Map map) {
        return to.integerIndex(value);
    }

    /**
     * Shares its boxed type with FloatInfo.content, which boxes float bits as an Integer.
     */
    Object content() {
        return Integer.valueOf(value);
    }
}
