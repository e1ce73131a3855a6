/*
 * Base of the field, method and interface method reference entries, each a class index and a
 * name-and-type index. Reading, writing, printing and copying live here. Subclasses supply the
 * label through kind and the target pool's add call through add. Copy first turns both referenced
 * indexes into target pool indexes, then hands them to add.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Map;

/*
 * The shared base of the field, method and interface method references.
 */
abstract class MemberRefInfo extends ConstantEntry {

    int classIndex;
    int nameAndTypeIndex;

    MemberRefInfo(int classIndex, int nameAndTypeIndex, int index) {
        super(index);
        this.classIndex = classIndex;
        this.nameAndTypeIndex = nameAndTypeIndex;
    }

    MemberRefInfo(DataInputStream in, int index) throws IOException {
        // Arguments evaluate left to right, so the class index is read before the name-and-type
        // index, the same order writePayload writes.
        this(in.readUnsignedShort(), in.readUnsignedShort(), index);
    }

    void writePayload(DataOutputStream out) throws IOException {
        out.writeShort(classIndex);
        out.writeShort(nameAndTypeIndex);
    }

    /**
     * The label print puts before the two indexes, e.g. "Methodref #3 #7".
     */
    abstract String kind();

    /**
     * Adds the reference with the given copied indexes to a pool.
     */
    abstract int add(Channel to, int classIndex, int nameAndTypeIndex);

    void print(PrintWriter out) {
        out.println(kind() + " #" + classIndex + " #" + nameAndTypeIndex);
    }

    int copy(Channel from, Channel to, Map map) {
        // The class entry is copied before the name-and-type entry, so any entries this adds
        // appear in the target pool in that order.
        return add(to, from.copyEntry(classIndex, to, map),
                   from.copyEntry(nameAndTypeIndex, to, map));
    }

    Object content() {
        return Arrays.asList(classIndex, nameAndTypeIndex);
    }
}
