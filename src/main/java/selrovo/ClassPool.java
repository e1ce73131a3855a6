package selrovo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The classes of the running JVM as Atoms, by their Java names
 * ("java.lang.String", "java.util.Map$Entry", "int", "java.lang.String[]")
 * or their Class.getName form ("[Ljava.lang.String;").
 */
public class ClassPool {

    static final Class[] PRIMITIVES = {
        boolean.class, byte.class, char.class, short.class, int.class,
        long.class, float.class, double.class, void.class
    };

    private ClassLoader loader;
    private HashMap atoms = new HashMap();
    private ArrayList importedPackages = new ArrayList();

    public ClassPool() {
        loader = ClassPool.class.getClassLoader();
        importedPackages.add("java.lang");
    }

    /**
     * Gets the class of the given name.
     */
    public Atom get(String name) throws ConfigException {
        return atom(toClass(name));
    }

    private Class toClass(String name) throws ConfigException {
        if (name.endsWith("[]"))
            return toClass(name.substring(0, name.length() - 2)).arrayType();
        for (int i = 0; i < PRIMITIVES.length; i++)
            if (PRIMITIVES[i].getName().equals(name))
                return PRIMITIVES[i];
        try {
            return Class.forName(name, false, loader);
        }
        catch (ClassNotFoundException | LinkageError e) {
            throw new ConfigException(name);
        }
    }

    /**
     * Gets the one Atom of this pool for the given class.
     */
    synchronized Atom atom(Class type) {
        if (type == void.class)
            return Atom.NULL;
        Atom a = (Atom)atoms.get(type);
        if (a == null) {
            a = type.isPrimitive() ? new IndexedAtom(type) : new Atom(this, type);
            atoms.put(type, a);
        }
        return a;
    }

    /**
     * Gets the names of the packages searched for unqualified class names.
     */
    public Iterator getImportedPackages() {
        return importedPackages.iterator();
    }
}
