package selrovo;

final class ByteWriter {

    private ByteWriter() {
    }

    /**
     * Writes a big-endian 16-bit value into the array at pos.
     */
    static void writeShort(int value, byte[] bytes, int pos) {
        bytes[pos] = (byte)(value >> 8);
        bytes[pos + 1] = (byte)value;
    }
}
