/*
 * Interface method reference entry. MemberRefInfo does the reading, writing, printing and copying,
 * and this class supplies only the tag, the label print shows and the target pool's interface
 * method ref call.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.IOException;

/* CONSTANT_InterfaceMethodref_info */
final class InterfaceMethodRefInfo extends MemberRefInfo {

    InterfaceMethodRefInfo(int classIndex, int nameAndTypeIndex, int index) {
        super(classIndex, nameAndTypeIndex, index);
    }

    InterfaceMethodRefInfo(DataInputStream in, int index) throws IOException {
        super(in, index);
    }

    int getTag() {
        return Channel.CONSTANT_INTERFACE_METHODREF;
    }

    String kind() {
        return "InterfaceMethodref";
    }

    /**
     * Receives indexes that are already valid in the target pool.
     */
    int add(Channel to, int classIndex, int nameAndTypeIndex) {
        return to.interfaceMethodRefIndex(classIndex, nameAndTypeIndex);
    }
}
