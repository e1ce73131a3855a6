package selrovo;

import java.util.HashMap;

/**
 * Finds the primitive type of a type code, and keeps the registry of
 * named static fields that inserted source may read.
 */
public final class SlotLookup {

    private static final Encoder ENCODER = new Encoder();

    private SlotLookup() {
    }

    /**
     * Gets the primitive type (or void) of the type code, or null for an
     * array or a class.
     */
    public static Atom find(int kind, int dim, String className) throws LookupException {
        if (dim > 0)
            return null;
        for (int i = 0; i < ClassPool.PRIMITIVES.length; i++) {
            Class c = ClassPool.PRIMITIVES[i];
            if (TypeResolver.getTypeCode(c.descriptorString().charAt(0)) == kind)
                return c == void.class ? Atom.NULL : new IndexedAtom(c);
        }
        return null;
    }

    public static Encoder getEncoder() {
        return ENCODER;
    }

    /**
     * Name to { class name, static field name }; put registers a name.
     */
    public static class Encoder extends HashMap {

        /**
         * Gets the class and field names registered under the name, or
         * null.
         */
        public Object[] resolve(String name) {
            return (Object[])get(name);
        }
    }
}
