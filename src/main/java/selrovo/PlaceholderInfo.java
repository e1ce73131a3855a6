package selrovo;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.util.Map;

/*
 * The unused slot after a long or double entry: it writes nothing,
 * reports nothing and renames nothing.
 */
final class PlaceholderInfo extends ConstantEntry {

    PlaceholderInfo(int index) {
        super(index);
    }

    int getTag() {
        return 0;
    }

    void write(DataOutputStream out) {
    }

    void writePayload(DataOutputStream out) {
    }

    void print(PrintWriter out) {
        out.println("(second slot of the entry before)");
    }

    int copy(Channel from, Channel to, Map map) {
        return 0;
    }

    Object content() {
        return Integer.valueOf(index);
    }
}
