package selrovo;

import java.lang.invoke.MethodType;

/**
 * A primitive type or void, with the wrapper class that boxes it.
 */
public class IndexedAtom extends Atom {

    IndexedAtom(Class type) {
        super(null, type);
    }

    public boolean isIndexed() {
        return true;
    }

    /**
     * Gets the descriptor character, e.g. 'I'.
     */
    public char getIndex() {
        return type.descriptorString().charAt(0);
    }

    /**
     * Gets the name of the wrapper class, e.g. java.lang.Integer.
     */
    public String getWrapperName() {
        return MethodType.methodType(type).wrap().returnType().getName();
    }

    /**
     * Gets the number of stack slots a value takes.
     */
    public int getDimensions() {
        return type == long.class || type == double.class ? 2 : type == void.class ? 0 : 1;
    }

    /**
     * Gets the name of the wrapper's method that unboxes the value,
     * e.g. intValue.
     */
    public String getDescriptor() {
        return type.getName() + "Value";
    }

    /**
     * Gets the descriptor of the unboxing method, e.g. ()I.
     */
    public String getFlags() {
        return "()" + getIndex();
    }
}
