/*
 * Tests TypeResolver over a shared ClassPool. The tests cover class lookup by slash, dot, nested
 * and simple names, turning modifier nodes into access flags, choosing an overload by a conversion
 * weight, and finding fields on a class, its interfaces and its superclasses.
 */
package selrovo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TypeResolverTest {

    private final ClassPool pool = new ClassPool();
    /**
     * The resolver shares the test's pool, so a class it loads is the same object the pool
     * returns.
     */
    private final TypeResolver resolver = new TypeResolver(pool);

    @Test
    void loadsClassesByNameAndRefusesUnknownOnes() throws Exception {
        assertEquals("java.lang.String", resolver.loadClass("java/lang/String").getName());
        assertSame(resolver.loadClass("java.lang.String"), pool.get("java.lang.String"));
        // The dotted nested name resolves to the binary name with a dollar sign.
        assertEquals("java.util.Map$Entry", resolver.loadClass("java.util.Map.Entry").getName());
        assertEquals("java.lang.Integer", resolver.loadClass("Integer").getName());   // imported java.lang
        assertThrows(LookupException.class, () -> resolver.loadClass("no.such.Type"));
        assertThrows(LookupException.class, () -> resolver.loadClass("no.such.Type"));  // cached miss
        // Array type names are kept in source form.
        assertEquals("int[]", pool.get("int[]").getName());
    }

    @Test
    void modifierTokensBecomeAccessFlags() {
        // A chain of three linked modifier nodes, which the next line folds into one flag word.
        AttributeNode modifiers = new AttributeNode(new KeywordNode(332),
            new AttributeNode(new KeywordNode(335), new AttributeNode(new KeywordNode(315), null)));
        assertEquals(0x1 | 0x8 | 0x10, TypeResolver.getModifierFlags(modifiers));
        assertEquals(0, TypeResolver.getModifierFlags(null));
    }

    /**
     * Only arguments coded 307 get a class name, java/lang/String, and the others stay null. The
     * two null arguments and the zeroed int array are passed to findMethod as they are.
     */
    private MethodMatch find(String cls, String name, int... types) throws Exception {
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++)
            if (types[i] == 307)
                names[i] = "java/lang/String";
        return resolver.findMethod(pool.get(cls), null, null, name, types,
                                   new int[types.length], names);
    }

    @Test
    void findsTheBestOverload() throws Exception {
        MethodMatch exact = find("java.lang.Math", "max", 324, 324);
        assertEquals("(II)I", exact.method.getDescriptor());
        // An exact match costs nothing.
        assertEquals(0, exact.weight);
        MethodMatch widened = find("java.lang.Math", "max", 334, 303);
        assertEquals("(II)I", widened.method.getDescriptor());
        // The arguments need conversion, so the same overload is chosen at weight 2.
        assertEquals(2, widened.weight);
        assertEquals("(J)Ljava/lang/String;", find("java.lang.Long", "toString", 326).method.getDescriptor());
        // A null result means that no overload accepts these arguments.
        assertNull(find("java.lang.Math", "max", 301, 301));
        // The String overload is chosen over append(Object) and append(CharSequence).
        assertEquals("(Ljava/lang/String;)Ljava/lang/StringBuilder;",
                     find("java.lang.StringBuilder", "append", 307).method.getDescriptor());
        // a subtype argument matches a supertype parameter, at a cost
        MethodMatch add = find("java.util.ArrayList", "add", 307);
        assertEquals("(Ljava/lang/Object;)Z", add.method.getDescriptor());
        assertEquals(1, add.weight);
        // found in the superclass
        assertEquals("java.util.AbstractCollection",
                     find("java.util.ArrayList", "toString").atom.getName());
    }

    @Test
    void resolvesFields() throws Exception {
        MemberRefResult f = resolver.findMember("java.lang.Integer", new MemberRef("MAX_VALUE"));
        assertEquals("I", f.descriptor);
        assertEquals("java.lang.Integer", f.owner.getName());
        MemberRefResult inherited = resolver.resolveMember("java/lang/Integer", new MemberRef("serialVersionUID"));
        assertEquals("J", inherited.descriptor);
        // With two refs, the exception's position is the second ref, while a single unknown name
        // raises LookupException instead.
        ResolutionException e = assertThrows(ResolutionException.class, () ->
            resolver.findMember("java/lang/Integer", new MemberRef("nothing"), new MemberRef("here")));
        assertEquals("here", ((MemberRef)e.getPosition()).getName());
        assertThrows(LookupException.class,
            () -> resolver.findMember("java.lang.Integer", new MemberRef("nothing")));
        // the class's own field hides an inherited public one; then interfaces, then superclasses
        MemberRefResult own = resolver.resolveMember("selrovo/TypeResolverTest$Derived", new MemberRef("name"));
        assertEquals("Ljava/lang/String;", own.descriptor);
        // STREAM_MAGIC is found on the interface ObjectStreamConstants.
        assertEquals("java.io.ObjectStreamConstants",
                     resolver.findMember("java.io.ObjectInputStream", new MemberRef("STREAM_MAGIC")).owner.getName());
        assertEquals("I", resolver.findMember("selrovo.TypeResolverTest$Derived2", new MemberRef("name")).descriptor);
    }

    /**
     * The field types differ, so the descriptor shows which class's field a lookup found.
     */
    public static class Base { public int name; }
    static class Derived extends Base { String name; }
    static class Derived2 extends Base {}
}
