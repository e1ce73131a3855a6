package selrovo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An expression over types: a single type (of), no type (EMPTY), any type
 * (TOP) or the absorbing bottom (BOTTOM).  TermMap holds several terms at
 * once.
 */
public abstract class Expression {

    public static final Expression EMPTY = new Expression(null) {};
    public static final Expression TOP = new Expression(null) {};
    public static final Expression BOTTOM = new Expression(null) {};

    private Atom atom;

    Expression(Atom atom) {
        this.atom = atom;
    }

    /**
     * Gets the expression of a single type.
     */
    public static Expression of(Atom atom) {
        return new Expression(atom) {};
    }

    /**
     * Gets the type, or null when there is not exactly one.
     */
    public Atom resolve() {
        return atom;
    }

    public Expression getOperand() {
        return this;
    }

    public int arity() {
        return 0;
    }

    public boolean isConstant() {
        return true;
    }

    /**
     * Tells, once, whether the last intersection changed the expression.
     */
    boolean consumeChanged() {
        return false;
    }

    /**
     * Tells whether a value of this type is a value of the given
     * expression's type.
     */
    public boolean subtract(Expression r) {
        Atom other = r.resolve();
        if (atom == null || other == null)
            return atom == other;
        try {
            return atom.isSubtypeOf(other);
        }
        catch (ConfigException e) {
            return false;
        }
    }

    public boolean isConsistent() {
        return atom != null;
    }

    /**
     * Gets the more specific of the two types, or EMPTY when neither is a
     * subtype of the other.
     */
    public Expression intersect(Expression r) {
        if (r == null || r == TOP || this == r)
            return this;
        if (r == BOTTOM || this == BOTTOM)
            return BOTTOM;
        if (this == TOP)
            return r;
        if (r instanceof TermMap)
            return r.intersect(this);
        if (subtract(r))
            return this;
        if (r.subtract(this))
            return r;
        return EMPTY;
    }

    /**
     * Collects the terms related to an atom, itself included: it and its
     * supertypes, keyed by name, into the map (a new one when null).
     */
    static Map collectTerms(Atom atom, Map map) {
        if (map == null)
            map = new HashMap();
        if (atom == null)
            return map;
        map.put(atom.getName(), atom);
        try {
            Atom[] interfaces = atom.getInterfaces();
            for (int i = 0; i < interfaces.length; i++)
                if (!map.containsKey(interfaces[i].getName()))
                    collectTerms(interfaces[i], map);
            Atom s = atom.isIndexed() || ClassUtils.isInterface(atom.getModifiers()) ? null : atom.getSuperclass();
            if (s != null && !map.containsKey(s.getName()))
                collectTerms(s, map);
        }
        catch (ConfigException e) {}
        return map;
    }

    /**
     * Gets the terms common to both maps.
     */
    static Map mergeTerms(Map left, Map right) {
        Map common = new HashMap();
        for (Iterator i = left.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry)i.next();
            if (right.containsKey(e.getKey()))
                common.put(e.getKey(), e.getValue());
        }
        return common;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        return atom != null && o instanceof Expression
            && atom.equals(((Expression)o).atom);
    }

    public int hashCode() {
        return atom == null ? 0 : atom.hashCode();
    }

    public String toString() {
        return atom == null ? "" : atom.getName();
    }
}
