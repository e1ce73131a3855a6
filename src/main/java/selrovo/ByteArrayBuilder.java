/*
 * Each frame method appends one encoded entry to the inherited buffer and bumps a counter. toSink
 * then puts that counter in front as a two-byte entry count and wraps the bytes for the given
 * pool.
 */
package selrovo;

/**
 * Writes the entries of a StackMapTable attribute (JVM spec 4.7.4).
 */
public class ByteArrayBuilder extends OutputBuffer {

    /**
     * Number of entries written so far; every frame method adds one.
     */
    private int count;

    public ByteArrayBuilder(int capacity) {
        super(capacity);
    }

    void sameFrame(int offsetDelta) {
        // Deltas 0 to 63 fit in the type byte itself, so delta 10 is the single byte 10; from 64
        // on, the extended form writes the delta out.
        if (offsetDelta < 64)
            writeByte(offsetDelta);                 // same_frame
        else {
            writeByte(251);                         // same_frame_extended
            writeValue(offsetDelta);
        }
        count++;
    }

    /**
     * Writes a frame with the same locals and one stack item.
     */
    void sameLocals(int offsetDelta, int tag, int data) {
        // Same split as sameFrame: delta 5 gives type byte 69.
        if (offsetDelta < 64)
            writeByte(64 + offsetDelta);            // same_locals_1_stack_item_frame
        else {
            writeByte(247);                         // ..._extended
            writeValue(offsetDelta);
        }
        writeType(tag, data);
        count++;
    }

    void chopFrame(int offsetDelta, int k) {
        // k is the number of dropped locals, 1 to 3, giving type bytes 250 down to 248.
        writeByte(251 - k);
        writeValue(offsetDelta);
        count++;
    }

    void appendFrame(int offsetDelta, int[] tags, int[] data) {
        // One to three new locals give type bytes 252 to 254.
        writeByte(251 + tags.length);
        writeValue(offsetDelta);
        writeTypes(tags, data);
        count++;
    }

    void fullFrame(int offsetDelta, int[] localTags, int[] localData,
                   int[] stackTags, int[] stackData) {
        writeByte(255);
        writeValue(offsetDelta);
        writeValue(localTags.length);
        writeTypes(localTags, localData);
        writeValue(stackTags.length);
        writeTypes(stackTags, stackData);
        count++;
    }

    private void writeTypes(int[] tags, int[] data) {
        for (int i = 0; i < tags.length; i++)
            writeType(tags[i], data[i]);
    }

    /**
     * Gets the StackMapTable attribute: the number of entries, then the
     * entries.
     */
    OutputSink toSink(Channel pool) {
        byte[] entries = out.toByteArray();
        byte[] info = new byte[entries.length + 2];
        ByteWriter.writeShort(count, info, 0);
        System.arraycopy(entries, 0, info, 2, entries.length);
        return new OutputSink(pool, info);
    }
}
