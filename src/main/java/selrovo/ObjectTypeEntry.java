package selrovo;

/**
 * The type of an object of a class or array (Object_variable_info).
 */
public class ObjectTypeEntry extends TypeEntry {

    private String name;

    /**
     * @param name the class name as Class.getName gives it, e.g.
     *             java.lang.String or [Ljava.lang.String;
     */
    public ObjectTypeEntry(String name) {
        this.name = name;
    }

    int getTag() {
        return 7;
    }

    int getTypeData(Channel pool) {
        return pool.classIndex(name);
    }

    String getName() {
        return name;
    }

    public boolean equals(Object other) {
        return other instanceof ObjectTypeEntry && name.equals(((ObjectTypeEntry)other).name);
    }

    public int hashCode() {
        return name.hashCode();
    }
}
