package selrovo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TermMapTest {

    private final ClassPool pool = new ClassPool();

    private TermMap terms(String... names) throws Exception {
        Map map = new HashMap();
        for (String name : names)
            map.put(name, pool.get(name));
        return new TermMap(map);
    }

    @Test
    void narrowsToTheTermAnExpressionLeaves() throws Exception {
        Atom serializable = pool.get("java.io.Serializable");
        TermMap tm = terms("java.io.Serializable", "java.lang.Comparable");
        assertEquals("java.io.Serializablejava.lang.Comparable".length(), tm.toString().length());
        assertTrue(tm.merge(Expression.of(pool.get("java.lang.String"))));     // both left
        assertNull(tm.resolve());
        assertEquals(Expression.of(serializable), tm.intersect(Expression.of(serializable)));
        assertSame(serializable, tm.resolve());
        assertFalse(terms("java.lang.Comparable").merge(Expression.of(pool.get("java.lang.Object"))));
        assertThrows(UnsupportedOperationException.class, () -> tm.subtract(Expression.TOP));
    }

    @Test
    void intersectingTwoTermMapsNarrowsBoth() throws Exception {
        TermMap left = terms("java.io.Serializable", "java.lang.Comparable");
        TermMap right = terms("java.io.Serializable", "java.lang.CharSequence");
        assertSame(left, left.intersect(Expression.TOP));
        assertSame(Expression.BOTTOM, left.intersect(Expression.BOTTOM));
        left.intersect(right);
        assertEquals("java.io.Serializable", left.resolve().getName());
        assertEquals("java.io.Serializable", right.resolve().getName());
    }
}
