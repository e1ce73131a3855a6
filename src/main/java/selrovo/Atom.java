package selrovo;

import java.lang.reflect.Field;

/**
 * A class as the class pool sees it.
 */
public class Atom {

    /**
     * The type void.
     */
    public static final Atom NULL = new IndexedAtom(void.class);

    final ClassPool pool;
    final Class type;

    Atom(ClassPool pool, Class type) {
        this.pool = pool;
        this.type = type;
    }

    /**
     * Gets the Java name, e.g. java.lang.String, java.util.Map$Entry or
     * int[].
     */
    public String getName() {
        return type.getTypeName();
    }

    public int getModifiers() {
        return type.getModifiers();
    }

    public boolean isArray() {
        return type.isArray();
    }

    /**
     * Tells whether this is a primitive type (an IndexedAtom).
     */
    public boolean isIndexed() {
        return false;
    }

    /**
     * Gets the superclass; that of an interface is java.lang.Object, as in
     * its class file.
     */
    public Atom getSuperclass() throws ConfigException {
        Class s = type.isInterface() ? Object.class : type.getSuperclass();
        return s == null ? null : pool.atom(s);
    }

    public Atom[] getInterfaces() throws ConfigException {
        Class[] interfaces = type.getInterfaces();
        Atom[] atoms = new Atom[interfaces.length];
        for (int i = 0; i < interfaces.length; i++)
            atoms[i] = pool.atom(interfaces[i]);
        return atoms;
    }

    public boolean isSubtypeOf(Atom other) throws ConfigException {
        return other.type.isAssignableFrom(type);
    }

    /**
     * Gets the field of the given name, declared here or inherited.
     */
    public MemberRefResult getField(String name) throws ConfigException {
        for (Class c = type; c != null; c = c.getSuperclass()) {
            try {
                return new MemberRefResult(pool.atom(c), c.getDeclaredField(name));
            }
            catch (NoSuchFieldException e) {}
            for (Class i : c.getInterfaces())
                try {
                    Field f = i.getField(name);
                    return new MemberRefResult(pool.atom(f.getDeclaringClass()), f);
                }
                catch (NoSuchFieldException e) {}
        }
        throw new ConfigException(getName() + "." + name);
    }

    /**
     * Gets the methods this class declares.
     */
    public ClassFileInfo getClassFile() {
        return new ClassFileInfo(type);
    }

    /**
     * Gets the element type of an array type.
     */
    public Atom getOuter() throws ConfigException {
        if (!type.isArray())
            throw new ConfigException(getName());
        return pool.atom(type.getComponentType());
    }

    public String toString() {
        return getName();
    }
}
