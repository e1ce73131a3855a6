package selrovo;

import java.util.ArrayList;

/**
 * A verification type of a local or stack slot (JVM spec 4.10.1.2), as the
 * StackMapTable writes it: a tag and, for an object or an uninitialized
 * value, a pool index or an offset.  A long or a double takes two slots,
 * the second holding TOP.
 */
public abstract class TypeEntry {

    /**
     * Gets an array of the given size filled with TOP.
     */
    static TypeEntry[] newArray(int size) {
        TypeEntry[] array = new TypeEntry[size];
        for (int i = 0; i < size; i++)
            array[i] = CodeWriterBase.TOP;
        return array;
    }

    /**
     * Gets the basic (primitive and null) types.
     */
    static TypeHint[] getHints() {
        return TypeHint.HINTS;
    }

    /**
     * Gets the verification_type_info tag.
     */
    abstract int getTag();

    /**
     * Gets the pool index of an object type or the offset of an
     * uninitialized one; 0 for the others.
     */
    int getTypeData(Channel pool) {
        return 0;
    }

    boolean isWide() {
        return false;
    }

    /**
     * Gets the class name of an object type, as Class.getName gives it.
     */
    String getName() {
        return null;
    }

    /**
     * Gets the type known so far: the entry itself, unless it is still
     * to be merged.
     */
    TypeEntry current() {
        return this;
    }

    /**
     * Gets the entry a block's frame records for this type: one that the
     * other paths into the block can still merge into.
     */
    TypeEntry resolve() {
        return new MergeableTypeEntry(this);
    }

    /**
     * Tells whether two entries stand for the same verification type.
     */
    boolean matches(TypeEntry other) {
        TypeEntry a = current();
        TypeEntry b = other.current();
        if (a.getTag() != b.getTag())
            return false;
        return a.getName() == null ? a.getTypeData(null) == b.getTypeData(null)
                                   : a.getName().equals(b.getName());
    }

    /**
     * Fixes the types of the entries still to be merged that this one
     * depends on, adding them to the list, and gives the list's new size.
     */
    int traverse(ArrayList list, int count, ClassPool pool) throws ConfigException {
        return count;
    }

    /**
     * Gets the entry of the type whose descriptor starts at the index, or
     * null for void.
     */
    static TypeEntry typeOf(String descriptor, int i) {
        switch (descriptor.charAt(i)) {
        case 'V':
            return null;
        case 'J':
            return TypeHint.LONG;
        case 'D':
            return TypeHint.DOUBLE;
        case 'F':
            return TypeHint.FLOAT;
        case 'L':
            return new ObjectTypeEntry(TypeResolver.toBinaryName(
                descriptor.substring(i + 1, descriptor.indexOf(';', i))));
        case '[':
            return new ObjectTypeEntry(TypeResolver.toBinaryName(
                descriptor.substring(i, next(descriptor, i))));
        default:
            return TypeHint.INTEGER;
        }
    }

    /**
     * Gets the index after the type whose descriptor starts at the index.
     */
    static int next(String descriptor, int i) {
        while (descriptor.charAt(i) == '[')
            i++;
        return descriptor.charAt(i) == 'L' ? descriptor.indexOf(';', i) + 1 : i + 1;
    }
}
