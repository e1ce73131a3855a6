package selrovo;

/**
 * A basic verification type: int, float, long, double or null, and the
 * type of CodeWriterBase.TOP.
 */
public final class TypeHint extends TypeEntry {

    static final TypeHint TOP_TYPE = new TypeHint(0);
    static final TypeHint INTEGER = new TypeHint(1);
    static final TypeHint FLOAT = new TypeHint(2);
    static final TypeHint DOUBLE = new TypeHint(3);
    static final TypeHint LONG = new TypeHint(4);
    static final TypeHint NULL = new TypeHint(5);

    static final TypeHint[] HINTS = { INTEGER, FLOAT, DOUBLE, LONG, NULL };

    private int tag;

    private TypeHint(int tag) {
        this.tag = tag;
    }

    int getTag() {
        return tag;
    }

    boolean isWide() {
        return this == LONG || this == DOUBLE;
    }
}
