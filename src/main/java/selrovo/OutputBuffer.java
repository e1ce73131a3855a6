package selrovo;

import java.io.ByteArrayOutputStream;

/**
 * Writes frames in the format of the StackMap attribute: each value a
 * u2, each type a tag with, for an object or uninitialized type, a u2.
 */
public class OutputBuffer {

    protected ByteArrayOutputStream out;

    public OutputBuffer() {
        this(32);
    }

    OutputBuffer(int capacity) {
        out = new ByteArrayOutputStream(capacity);
    }

    void writeByte(int value) {
        out.write(value);
    }

    void writeValue(int value) {
        out.write(value >> 8);
        out.write(value);
    }

    /**
     * Writes a verification_type_info.
     */
    void writeType(int tag, int data) {
        out.write(tag);
        if (tag == 7 || tag == 8)
            writeValue(data);
    }

    /**
     * Gets the StackMap attribute of the frames written.
     */
    Block toBlock(Channel pool) {
        return new Block(pool, out.toByteArray());
    }
}
