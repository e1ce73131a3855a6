/*
 * Holds a method handle constant: a one-byte reference kind and the pool index of the member it
 * refers to. Copying keeps the kind as it is and copies the referenced member entry into the
 * target pool.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Map;

/* CONSTANT_MethodHandle_info */
final class MethodHandleInfo extends ConstantEntry {

    int referenceKind;
    int referenceIndex;

    MethodHandleInfo(int referenceKind, int referenceIndex, int index) {
        super(index);
        this.referenceKind = referenceKind;
        this.referenceIndex = referenceIndex;
    }

    MethodHandleInfo(DataInputStream in, int index) throws IOException {
        // One unsigned byte for the kind, then a u2 index, read left to right as writePayload
        // writes them.
        this(in.readUnsignedByte(), in.readUnsignedShort(), index);
    }

    int getTag() {
        return Channel.CONSTANT_METHOD_HANDLE;
    }

    void writePayload(DataOutputStream out) throws IOException {
        out.writeByte(referenceKind);
        out.writeShort(referenceIndex);
    }

    void print(PrintWriter out) {
        out.println("MethodHandle " + referenceKind + " #" + referenceIndex);
    }

    int copy(Channel from, Channel to, Map map) {
        // The kind is a plain number, not a pool index, so it passes unchanged. Only the
        // referenced entry goes through copyEntry, which may add it and its own references to the
        // target.
        return to.referenceIndex(referenceKind,
                                 from.copyEntry(referenceIndex, to, map));
    }

    Object content() {
        return Arrays.asList(referenceKind, referenceIndex);
    }
}
