package selrovo;

import java.util.ArrayList;

/**
 * The type of a slot in a block's frame, joined from the types that the
 * paths into the block bring (merge).  Its type is fixed by traverse once
 * all paths are known: two equal types stay, null and a class give the
 * class, two classes give their nearest common superclass (two reference
 * arrays, the array of their elements' join), and anything
 * else gives TOP.
 */
public class MergeableTypeEntry extends TypeEntry {

    private ArrayList inputs = new ArrayList();
    private TypeEntry type;         // the joined type, once fixed
    private TypeEntry pending;      // the join so far, while fixing
    private boolean listed;

    MergeableTypeEntry(TypeEntry first) {
        if (first != null)
            inputs.add(first);
    }

    /**
     * Adds a type that a path brings into the slot.
     */
    public void merge(TypeEntry t) {
        if (t != this && !inputs.contains(t))
            inputs.add(t);
    }

    TypeEntry current() {
        return type != null ? type : ((TypeEntry)inputs.get(0)).current();
    }

    int getTag() {
        return current().getTag();
    }

    int getTypeData(Channel pool) {
        return current().getTypeData(pool);
    }

    boolean isWide() {
        return current().isWide();
    }

    String getName() {
        return current().getName();
    }

    int traverse(ArrayList list, int count, ClassPool pool) throws ConfigException {
        if (type != null || listed)
            return count;
        int start = list.size();
        collect(list);
        boolean changed = true;
        while (changed) {
            changed = false;
            for (int i = start; i < list.size(); i++) {
                MergeableTypeEntry m = (MergeableTypeEntry)list.get(i);
                TypeEntry joined = m.pending;
                for (int j = 0; j < m.inputs.size(); j++)
                    joined = join(joined, known((TypeEntry)m.inputs.get(j)), pool);
                if (joined != m.pending && (m.pending == null || !joined.matches(m.pending))) {
                    m.pending = joined;
                    changed = true;
                }
            }
        }
        for (int i = start; i < list.size(); i++) {
            MergeableTypeEntry m = (MergeableTypeEntry)list.get(i);
            m.type = m.pending == null ? CodeWriterBase.TOP : m.pending;
        }
        return list.size();
    }

    /*
     * Lists this entry and the unfixed entries it depends on.
     */
    private void collect(ArrayList list) {
        listed = true;
        list.add(this);
        for (int i = 0; i < inputs.size(); i++) {
            Object t = inputs.get(i);
            if (t instanceof MergeableTypeEntry) {
                MergeableTypeEntry m = (MergeableTypeEntry)t;
                if (m.type == null && !m.listed)
                    m.collect(list);
            }
        }
    }

    /*
     * Gets the type of an input as far as it is known, or null.
     */
    private static TypeEntry known(TypeEntry t) {
        if (!(t instanceof MergeableTypeEntry) || t == CodeWriterBase.TOP)
            return t;
        MergeableTypeEntry m = (MergeableTypeEntry)t;
        return m.type != null ? m.type : m.pending;
    }

    private static TypeEntry join(TypeEntry a, TypeEntry b, ClassPool pool)
        throws ConfigException {
        if (a == null || a == b)
            return b;
        if (b == null || a.matches(b))
            return a;
        int ta = a.getTag();
        int tb = b.getTag();
        if (ta == 5 && tb == 7)
            return b;
        if (ta == 7 && tb == 5)
            return a;
        if (ta != 7 || tb != 7)
            return CodeWriterBase.TOP;
        Atom x = pool.get(a.getName());
        Atom y = pool.get(b.getName());
        if (y.isSubtypeOf(x))
            return a;
        if (x.isSubtypeOf(y))
            return b;
        if (x.isArray() && y.isArray() && !x.getOuter().isIndexed() && !y.getOuter().isIndexed()) {
            TypeEntry e = join(new ObjectTypeEntry(x.getOuter().type.getName()),
                               new ObjectTypeEntry(y.getOuter().type.getName()), pool);
            return new ObjectTypeEntry(pool.get(e.getName()).type.arrayType().getName());
        }
        while ((x = x.getSuperclass()) != null)
            if (y.isSubtypeOf(x))
                return new ObjectTypeEntry(x.type.getName());
        return new ObjectTypeEntry(Object.class.getName());
    }
}
