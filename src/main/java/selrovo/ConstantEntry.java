package selrovo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/*
 * An entry of the constant pool (cp_info).  Entries are equal when their
 * tag and content are equal, whatever their index, so that interning
 * reuses them.
 */
abstract class ConstantEntry {

    int index;

    ConstantEntry(int index) {
        this.index = index;
    }

    abstract int getTag();

    /**
     * Writes the tag, then the payload.
     */
    void write(DataOutputStream out) throws IOException {
        out.writeByte(getTag());
        writePayload(out);
    }

    abstract void writePayload(DataOutputStream out) throws IOException;

    /**
     * Prints the rest of the dump line that follows the index.
     */
    abstract void print(PrintWriter out);

    /**
     * Gets the string reported by Channel.getStrings, or null.
     */
    String getString(Channel pool) {
        return null;
    }

    void replaceName(Channel pool, String fromName, String toName, HashMap cache) {
        HashMap map = new HashMap();
        map.put(fromName, toName);
        replaceNames(pool, map, cache);
    }

    /**
     * Renames the classes named by this entry.
     */
    void replaceNames(Channel pool, Map map, HashMap cache) {
    }

    /**
     * Adds a copy of this entry to another pool and returns its index
     * there.  The map, which may be null, renames classes on the way.
     */
    abstract int copy(Channel from, Channel to, Map map);

    abstract Object content();

    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass())
            return false;
        return content().equals(((ConstantEntry)other).content());
    }

    public int hashCode() {
        return getTag() * 31 + content().hashCode();
    }

    /**
     * Renames the classes of a class name in internal form (an array
     * class is named by its descriptor) by the map, whose keys and values
     * may be dotted or internal names.  Returns the same string when
     * nothing is renamed.
     */
    static String rename(String name, Map map) {
        if (map == null)
            return name;
        return name.startsWith("[") ? renameDescriptor(name, map) : renameClass(name, map);
    }

    /**
     * Renames the classes named in a field or method descriptor.
     */
    static String renameDescriptor(String name, Map map) {
        if (map == null)
            return name;
        StringBuffer sb = new StringBuffer();
        boolean changed = false;
        int from = 0;
        int start;
        while ((start = name.indexOf('L', from)) >= 0) {
            int end = name.indexOf(';', start);
            if (end < 0)
                break;
            String cls = name.substring(start + 1, end);
            String renamed = renameClass(cls, map);
            changed |= renamed != cls;
            sb.append(name, from, start + 1).append(renamed).append(';');
            from = end + 1;
        }
        if (!changed)
            return name;
        return sb.append(name.substring(from)).toString();
    }

    /**
     * Gets the index of the renamed form of a UTF-8 entry that holds a
     * class name or, when descriptor is true, a descriptor.  On a change
     * the intern cache of the pool is dropped, since the renamed entry's
     * hash changes.
     */
    static int renameUtf8(Channel pool, int utf8Index, Map map, boolean descriptor) {
        String name = pool.getUtf8(utf8Index);
        String renamed = descriptor ? renameDescriptor(name, map) : rename(name, map);
        if (renamed == name)
            return utf8Index;
        int index = pool.utf8Index(renamed);
        pool.clearCache();
        return index;
    }

    private static String renameClass(String internalName, Map map) {
        Object to = map.get(internalName);
        if (to == null)
            to = map.get(TypeResolver.toBinaryName(internalName));
        if (to == null)
            return internalName;
        return TypeResolver.toInternalName((String)to);
    }
}
