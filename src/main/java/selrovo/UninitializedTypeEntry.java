package selrovo;

/**
 * An object made by the new instruction at the given offset and not yet
 * initialized (Uninitialized_variable_info), or, with offset -1, 'this'
 * in a constructor before the call of the super constructor.
 */
public class UninitializedTypeEntry extends TypeEntry {

    static final UninitializedTypeEntry THIS = new UninitializedTypeEntry(-1);

    final int offset;

    UninitializedTypeEntry(int offset) {
        this.offset = offset;
    }

    int getTag() {
        return offset < 0 ? 6 : 8;
    }

    int getTypeData(Channel pool) {
        return offset < 0 ? 0 : offset;
    }

    /**
     * The type is exact: the frame keeps the entry itself.
     */
    TypeEntry resolve() {
        return this;
    }

    public boolean equals(Object other) {
        return other instanceof UninitializedTypeEntry
            && offset == ((UninitializedTypeEntry)other).offset;
    }

    public int hashCode() {
        return offset;
    }
}
