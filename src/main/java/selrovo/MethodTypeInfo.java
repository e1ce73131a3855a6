/*
 * Holds a method type constant, which points to a UTF-8 descriptor in the same pool. Renaming in
 * place replaces that index through renameUtf8. Copying works on the descriptor string rather than
 * the entry.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/* CONSTANT_MethodType_info */
final class MethodTypeInfo extends ConstantEntry {

    int descriptorIndex;

    MethodTypeInfo(int descriptorIndex, int index) {
        super(index);
        this.descriptorIndex = descriptorIndex;
    }

    MethodTypeInfo(DataInputStream in, int index) throws IOException {
        this(in.readUnsignedShort(), index);
    }

    int getTag() {
        return Channel.CONSTANT_METHOD_TYPE;
    }

    void writePayload(DataOutputStream out) throws IOException {
        out.writeShort(descriptorIndex);
    }

    void print(PrintWriter out) {
        out.println("MethodType #" + descriptorIndex);
    }

    void replaceNames(Channel pool, Map map, HashMap cache) {
        // Only the descriptor index can change. The entry keeps no other pool reference.
        descriptorIndex = renameUtf8(pool, descriptorIndex, map, true);
    }

    int copy(Channel from, Channel to, Map map) {
        // Reads the descriptor text from the source pool, passes it through renameDescriptor with
        // the map, and then has the target add or find the UTF-8 entry before the method type
        // entry that uses it.
        return to.methodTypeIndex(
            to.utf8Index(renameDescriptor(from.getUtf8(descriptorIndex), map)));
    }

    Object content() {
        return Integer.valueOf(descriptorIndex);
    }
}
