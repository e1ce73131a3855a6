/*
 * Holds one double constant of a constant pool. It reads its eight bytes from a stream and writes
 * them back unchanged. On copy it asks the target pool for that pool's own index of the same
 * value, so neither the source pool nor the map is consulted.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

/* CONSTANT_Double_info; the slot after it holds a PlaceholderInfo */
final class DoubleInfo extends ConstantEntry {

    double value;

    DoubleInfo(double value, int index) {
        super(index);
        this.value = value;
    }

    DoubleInfo(DataInputStream in, int index) throws IOException {
        this(in.readDouble(), index);
    }

    int getTag() {
        return Channel.CONSTANT_DOUBLE;
    }

    void writePayload(DataOutputStream out) throws IOException {
        out.writeDouble(value);
    }

    void print(PrintWriter out) {
        out.println("Double " + value);
    }

    int copy(Channel from, Channel to, Map map) {
        return to.doubleIndex(value);
    }

    /**
     * The bit pattern makes every NaN give the same content, while 0.0 and -0.0 give different
     * ones.
     */
    Object content() {
        return Long.valueOf(Double.doubleToLongBits(value));
    }
}
