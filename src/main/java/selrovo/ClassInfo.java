/*
 * A constant pool class entry that keeps only the pool index of the UTF-8 entry naming the class.
 * It is read from a stream or built from an index, writes that index after its tag, and is
 * compared and hashed by that index through content().
 */
package selrovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/* CONSTANT_Class_info */
final class ClassInfo extends ConstantEntry {

    int nameIndex;

    ClassInfo(int nameIndex, int index) {
        super(index);
        this.nameIndex = nameIndex;
    }

    ClassInfo(DataInputStream in, int index) throws IOException {
        this(in.readUnsignedShort(), index);
    }

    int getTag() {
        return Channel.CONSTANT_CLASS;
    }

    void writePayload(DataOutputStream out) throws IOException {
        out.writeShort(nameIndex);
    }

    void print(PrintWriter out) {
        out.println("Class #" + nameIndex);
    }

    String getString(Channel pool) {
        return pool.getClassName(index);
    }

    void replaceNames(Channel pool, Map map, HashMap cache) {
        nameIndex = renameUtf8(pool, nameIndex, map, false);
    }

    int copy(Channel from, Channel to, Map map) {
        // The copy looks up the name string rather than reusing nameIndex, because the same index
        // can mean another entry in the target pool.
        return to.classIndex(rename(from.getUtf8(nameIndex), map));
    }

    Object content() {
        return Integer.valueOf(nameIndex);
    }
}
