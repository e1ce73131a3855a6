/*
 * Holds an invokedynamic constant: a bootstrap table index and a name-and-type pool index. They
 * are read and written as two u2 values in that order. Copying turns only the second into an index
 * of the target pool.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Map;

/*
 * CONSTANT_InvokeDynamic_info.  The bootstrap index points into the
 * class's bootstrap method table, not into the pool, so a copy keeps it.
 */
final class InvokeDynamicInfo extends ConstantEntry {

    int bootstrapIndex;
    int nameAndTypeIndex;

    InvokeDynamicInfo(int bootstrapIndex, int nameAndTypeIndex, int index) {
        super(index);
        this.bootstrapIndex = bootstrapIndex;
        this.nameAndTypeIndex = nameAndTypeIndex;
    }

    InvokeDynamicInfo(DataInputStream in, int index) throws IOException {
        // Java evaluates arguments left to right, so the bootstrap index is read first, matching
        // the order writePayload writes.
        this(in.readUnsignedShort(), in.readUnsignedShort(), index);
    }

    int getTag() {
        return Channel.CONSTANT_INVOKE_DYNAMIC;
    }

    void writePayload(DataOutputStream out) throws IOException {
        out.writeShort(bootstrapIndex);
        out.writeShort(nameAndTypeIndex);
    }

    void print(PrintWriter out) {
        out.println("InvokeDynamic " + bootstrapIndex + " #" + nameAndTypeIndex);
    }

    int copy(Channel from, Channel to, Map map) {
        // The name-and-type entry is copied into the target pool first, possibly adding it there.
        // Its new index then goes into the target's invokedynamic entry.
        return to.invokeDynamicIndex(bootstrapIndex,
                                     from.copyEntry(nameAndTypeIndex, to, map));
    }

    Object content() {
        // Holds the raw indexes of this pool, not the resolved strings, so entries from different
        // pools can give equal lists while meaning different things.
        return Arrays.asList(bootstrapIndex, nameAndTypeIndex);
    }
}
