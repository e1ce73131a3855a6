/*
 * Tests TermMap, which holds a set of named type terms that merge and intersect narrow or widen,
 * and which collapses to a single atom once only one term is left. Each map is built from class
 * names looked up in one ClassPool. The tests check the map against plain Expressions, against TOP
 * and BOTTOM, and against other TermMaps.
 */
package selrovo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TermMapTest {

    /**
     * JUnit's default lifecycle makes a new instance for each test, so every test gets its own
     * pool.
     */
    private final ClassPool pool = new ClassPool();

    /**
     * Looks up each name in the shared pool and keys the map by that same name.
     */
    private Map map(String... names) throws Exception {
        Map map = new HashMap();
        for (String name : names)
            map.put(name, pool.get(name));
        return map;
    }

    private TermMap terms(String... names) throws Exception {
        return new TermMap(map(names));
    }

    @Test
    void narrowsToTheTermAnExpressionLeaves() throws Exception {
        Atom serializable = pool.get("java.io.Serializable");
        TermMap tm = terms("java.io.Serializable", "java.lang.Comparable");
        // HashMap order is unspecified, so only the length of the joined names is compared.
        assertEquals("java.io.Serializablejava.lang.Comparable".length(), tm.toString().length());
        assertTrue(tm.merge(Expression.of(pool.get("java.lang.String"))));     // both left
        // Two terms remain after the merge, so nothing resolves yet.
        assertNull(tm.resolve());
        assertEquals(Expression.of(serializable), tm.intersect(Expression.of(serializable)));
        // Intersecting with one term leaves that term alone, so resolve now yields its atom.
        assertSame(serializable, tm.resolve());
        // Merging fails because Object does not have Comparable among its supertypes.
        assertFalse(terms("java.lang.Comparable").merge(Expression.of(pool.get("java.lang.Object"))));
        assertThrows(UnsupportedOperationException.class, () -> tm.subtract(Expression.TOP));
    }

    @Test
    void intersectingTwoTermMapsNarrowsBoth() throws Exception {
        TermMap left = terms("java.io.Serializable", "java.lang.Comparable");
        TermMap right = terms("java.io.Serializable", "java.lang.CharSequence");
        // TOP leaves the map as it is and returns it, while BOTTOM absorbs it.
        assertSame(left, left.intersect(Expression.TOP));
        assertSame(Expression.BOTTOM, left.intersect(Expression.BOTTOM));
        // Both sides narrow to their only shared term, Serializable.
        left.intersect(right);
        assertEquals("java.io.Serializable", left.resolve().getName());
        assertEquals("java.io.Serializable", right.resolve().getName());
    }

    private Expression of(String name) throws Exception {
        return Expression.of(pool.get(name));
    }

    @Test
    void termsKeepTheirSupertypes() throws Exception {
        TermMap set = terms("java.util.Set");
        assertTrue(set.merge(of("java.util.ArrayList")));
        // The merge keeps the supertypes that Set and ArrayList share, Collection and Iterable, in
        // place of Set.
        assertEquals(terms("java.util.Collection", "java.lang.Iterable"), set);
        assertTrue(terms("java.util.List").merge(of("java.util.Collection")));
        assertNotEquals(Expression.EMPTY,
                        terms("java.util.List", "java.util.RandomAccess").intersect(of("java.util.Collection")));
    }

    @Test
    void aCollapsedMapMergesAsItsOneTermMap() throws Exception {
        TermMap serializable = terms("java.io.Serializable", "java.lang.Comparable");
        // Collapses the map to its Serializable term before merging.
        serializable.intersect(of("java.io.Serializable"));
        assertTrue(serializable.merge(of("java.lang.String")));
        TermMap comparable = terms("java.io.Serializable", "java.lang.Comparable");
        comparable.intersect(of("java.lang.Comparable"));
        // Once collapsed to Comparable, the map rejects Object just as a plain Comparable
        // expression would.
        assertFalse(comparable.merge(of("java.lang.Object")));
        // Intersecting two related atoms gives the subtype, whichever side it is on.
        assertEquals(of("java.lang.String"), of("java.lang.Object").intersect(of("java.lang.String")));
        assertEquals(of("java.lang.String"), of("java.lang.String").intersect(of("java.lang.Object")));
    }

    @Test
    void anExpressionMeetsATermMap() throws Exception {
        TermMap tm = terms("java.io.Serializable", "java.lang.Comparable");
        // String has both terms, so the map itself comes back unchanged.
        assertSame(tm, of("java.lang.String").intersect(tm));
        // The second constructor argument supplies an extra expression alongside the terms.
        TermMap withFallback = new TermMap(map("java.lang.Comparable", "java.lang.CharSequence"), of("java.lang.String"));
        // Only Comparable occurs in both maps.
        assertEquals(terms("java.lang.Comparable"), withFallback.intersect(terms("java.io.Serializable", "java.lang.Comparable")));
        TermMap collapsed = terms("java.io.Serializable", "java.lang.Comparable");
        collapsed.intersect(of("java.io.Serializable"));
        assertEquals(of("java.io.Serializable"),
                     collapsed.intersect(terms("java.io.Serializable", "java.lang.CharSequence")));
    }
}
