/*
 * Holds one float constant of a constant pool. It reads and writes its four bytes unchanged. On
 * copy it obtains the target pool's own index for the same value.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

/* CONSTANT_Float_info */
final class FloatInfo extends ConstantEntry {

    float value;

    FloatInfo(float value, int index) {
        super(index);
        this.value = value;
    }

    FloatInfo(DataInputStream in, int index) throws IOException {
        this(in.readFloat(), index);
    }

    int getTag() {
        return Channel.CONSTANT_FLOAT;
    }

    void writePayload(DataOutputStream out) throws IOException {
        out.writeFloat(value);
    }

    void print(PrintWriter out) {
        out.println("Float " + value);
    }

    /**
     * The value is inline, so no other entry needs copying first, and the map is not used.
     */
    int copy(Channel from, Channel to, Map map) {
        return to.floatIndex(value);
    }

    /**
     * The raw bits make every NaN give the same content, while 0.0f and -0.0f give different ones.
     */
    Object content() {
        return Integer.valueOf(Float.floatToIntBits(value));
    }
}
