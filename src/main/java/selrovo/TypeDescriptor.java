package selrovo;

/**
 * The declaration of a local variable: its type code (see TypeResolver),
 * class name (internal form, for a class or an array of a class), array
 * dimension, slot and name.
 */
public class TypeDescriptor {

    private int type;
    private String className;
    private int arrayDim;
    private int slot;
    private MemberRef variable;

    public TypeDescriptor(int type, String className, int arrayDim,
                          int slot, MemberRef variable) {
        this.type = type;
        this.className = className;
        this.arrayDim = arrayDim;
        this.slot = slot;
        this.variable = variable;
    }

    public int getType() {
        return type;
    }

    public String getClassName() {
        return className;
    }

    public int getArrayDim() {
        return arrayDim;
    }

    public int getSlot() {
        return slot;
    }

    /**
     * Joins the names of a list of names with the separator.
     */
    public static String toClassName(AttributeNode names, char separator) {
        StringBuffer sb = new StringBuffer();
        for (; names != null; names = names.getNext()) {
            sb.append(((MemberRef)names.getNode()).getName());
            if (names.getNext() != null)
                sb.append(separator);
        }
        return sb.toString();
    }
}
