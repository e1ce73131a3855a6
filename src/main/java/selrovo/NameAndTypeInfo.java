/*
 * Holds a name-and-type constant: two UTF-8 pool indexes, a member name and its descriptor.
 * Renaming in place changes only the descriptor index. Copying reads both strings from the source
 * pool, passes only the descriptor through renameDescriptor, and asks the target pool for its own
 * name-and-type index.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/* CONSTANT_NameAndType_info */
final class NameAndTypeInfo extends ConstantEntry {

    int nameIndex;
    int descriptorIndex;

    NameAndTypeInfo(int nameIndex, int descriptorIndex, int index) {
        super(index);
        this.nameIndex = nameIndex;
        this.descriptorIndex = descriptorIndex;
    }

    NameAndTypeInfo(DataInputStream in, int index) throws IOException {
        // Left-to-right argument evaluation reads the name index before the descriptor index,
        // matching writePayload.
        this(in.readUnsignedShort(), in.readUnsignedShort(), index);
    }

    int getTag() {
        return Channel.CONSTANT_NAME_AND_TYPE;
    }

    void writePayload(DataOutputStream out) throws IOException {
        out.writeShort(nameIndex);
        out.writeShort(descriptorIndex);
    }

    void print(PrintWriter out) {
        out.println("NameAndType #" + nameIndex + " #" + descriptorIndex);
    }

    void replaceNames(Channel pool, Map map, HashMap cache) {
        // The name index is left alone, so member names keep their text. Only the descriptor goes
        // through renameUtf8.
        descriptorIndex = renameUtf8(pool, descriptorIndex, map, true);
    }

    int copy(Channel from, Channel to, Map map) {
        // The target's nameAndTypeIndex takes the strings themselves, so no copyEntry call is
        // needed for the two UTF-8 entries.
        return to.nameAndTypeIndex(from.getUtf8(nameIndex),
                                   renameDescriptor(from.getUtf8(descriptorIndex), map));
    }

    Object content() {
        return Arrays.asList(nameIndex, descriptorIndex);
    }
}
