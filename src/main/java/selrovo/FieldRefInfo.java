/*
 * Field reference entry. MemberRefInfo does the reading, writing, printing and copying, and this
 * class supplies only the tag, the print label and the target pool's fieldref method.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.IOException;

/* CONSTANT_Fieldref_info */
final class FieldRefInfo extends MemberRefInfo {

    FieldRefInfo(int classIndex, int nameAndTypeIndex, int index) {
        super(classIndex, nameAndTypeIndex, index);
    }

    FieldRefInfo(DataInputStream in, int index) throws IOException {
        super(in, index);
    }

    int getTag() {
        return Channel.CONSTANT_FIELDREF;
    }

    String kind() {
        return "Fieldref";
    }

    /**
     * MemberRefInfo.copy calls this after both indexes have been copied into the target pool.
     */
    int add(Channel to, int classIndex, int nameAndTypeIndex) {
        return to.fieldRefIndex(classIndex, nameAndTypeIndex);
    }
}
