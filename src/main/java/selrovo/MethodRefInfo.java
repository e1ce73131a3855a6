/*
 * Method reference entry. MemberRefInfo does the reading, writing, printing and copying, and this
 * class supplies only the tag, the print label and the target pool's methodref call.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.IOException;

/* CONSTANT_Methodref_info */
final class MethodRefInfo extends MemberRefInfo {

    MethodRefInfo(int classIndex, int nameAndTypeIndex, int index) {
        super(classIndex, nameAndTypeIndex, index);
    }

    MethodRefInfo(DataInputStream in, int index) throws IOException {
        super(in, index);
    }

    int getTag() {
        return Channel.CONSTANT_METHODREF;
    }

    String kind() {
        return "Methodref";
    }

    /**
     * Both indexes arrive already copied into the target pool.
     */
    int add(Channel to, int classIndex, int nameAndTypeIndex) {
        return to.methodRefIndex(classIndex, nameAndTypeIndex);
    }
}
