/*
 * Tests MethodInvocation by declaring the parameters of a static method of Math and compiling
 * source nodes into a CodeBuilder over pool p.Gen. The emitted bytes are compared with expected
 * opcodes and pool indices. Pool indices are interned, so asking the pool again gives the operands
 * the compiler wrote.
 */
package selrovo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MethodInvocationTest {

    private final ClassPool classPool = new ClassPool();
    private final Channel pool = new Channel("p.Gen");
    private final CodeBuilder code = new CodeBuilder(pool);
    private final SymbolTable symbols = new SymbolTable();
    private MethodInvocation compiler;

    /* A compiler for a static method of Math with the given parameters. */
    private MethodInvocation compiler(String... params) throws Exception {
        // Each call makes a new compiler; the CodeBuilder, pool and symbol table are shared, so
        // the code from earlier calls stays in the output.
        compiler = new MethodInvocation(code, classPool.get("java.lang.Math"), classPool);
        Atom[] atoms = new Atom[params.length];
        for (int i = 0; i < params.length; i++)
            atoms[i] = classPool.get(params[i]);
        // The result counts local slots, not parameters: static means no this, and a long takes
        // two slots. The Object[]-and-long case below gives 3.
        assertEquals(params.length, compiler.compileMethod(atoms, true, "$", "$args", "$$", symbols));
        return compiler;
    }

    private MethodInvocation compiler() throws Exception {
        // With these parameters, $1 and $2 are int slots 0 and 1, and $3 is the Object in slot 2.
        return compiler("int", "int", "java.lang.Object");
    }

    private NameNode variable(String name) {
        return new NameNode(name, (TypeDescriptor)symbols.get(name));
    }

    private static AttributeNode list(SourcePosition... nodes) {
        AttributeNode list = null;
        // Builds the list back to front so that the nodes keep their given order.
        for (int i = nodes.length - 1; i >= 0; i--)
            list = new AttributeNode(nodes[i], list);
        return list;
    }

    private static int[] bytes(int... values) {
        return values;
    }

    private int[] built() {
        byte[] b = code.get();
        int[] r = new int[b.length];
        for (int i = 0; i < b.length; i++)
            r[i] = b[i] & 0xff;
        return r;
    }

    @Test
    void compilesAStaticCallWithTwoArguments() throws Exception {
        compiler().compileNode(new ExpressionNode(new FieldNode(
            new BranchNode('.', new MemberRef("java.lang.Math"), new NameNode("max")),
            list(variable("$1"), variable("$2")))));
        int ref = pool.methodRefIndex(pool.classIndex("java.lang.Math"), "max", "(II)I");
        // iload_0 iload_1 invokestatic ireturn
        assertArrayEquals(bytes(26, 27, 184, ref >> 8, ref & 0xff, 172), built());
    }

    @Test
    void ownerNameStandsForAllArguments() throws Exception {
        // "$$" expands to every declared parameter in order, here iload_0 and iload_1 before the
        // call.
        compiler("int", "int").compileNode(new FieldNode(new NameNode("min"), list(new NameNode("$$"))));
        int ref = pool.methodRefIndex(pool.classIndex("java.lang.Math"), "min", "(II)I");
        assertArrayEquals(bytes(26, 27, 184, ref >> 8, ref & 0xff), built());
        assertEquals(324, compiler.stackKind);
    }

    @Test
    void assigningTheArgumentArrayLeavesTheArray() throws Exception {
        compiler = new MethodInvocation(code, classPool.get("java.lang.Math"), classPool);
        Atom[] params = { classPool.get("java.lang.Object[]"), classPool.get("long") };
        // Object[] takes one slot and long takes two, which gives 3.
        assertEquals(3, compiler.compileMethod(params, true, "$", "$args", "$$", symbols));
        compiler.compileNode(new ExpressionNode(new BranchNode('=', new NameNode("$args"), variable("$1"))));
        int[] b = built();
        assertEquals(176, b[b.length - 1]);   // areturn, not lreturn
    }

    @Test
    void readsFieldsAndRefusesUnknownNames() throws Exception {
        // An unqualified name resolves to a static field of the declaring class, Math, and is read
        // with getstatic (178).
        compiler().compileNode(new NameNode("PI"));
        compiler.compileNode(new BranchNode('.', new MemberRef("java.lang.Integer"), new NameNode("MAX_VALUE")));
        int pi = pool.fieldRefIndex(pool.classIndex("java.lang.Math"), "PI", "D");
        int max = pool.fieldRefIndex(pool.classIndex("java.lang.Integer"), "MAX_VALUE", "I");
        assertArrayEquals(bytes(178, pi >> 8, pi & 0xff, 178, max >> 8, max & 0xff), built());
        assertThrows(LookupException.class, () -> compiler.compileNode(new NameNode("nothing")));
        // Math has no max taking two Objects, so the call is refused.
        assertThrows(LookupException.class, () -> compiler.compileNode(new FieldNode(
            new NameNode("max"), list(variable("$3"), variable("$3")))));
    }

    @Test
    void castsAndAssignsWithConversions() throws Exception {
        compiler();
        // ($r) $1 with a long result: i2l; then $_ = $3 unboxed to long
        compiler.compileDescriptor(classPool.get("long"), "$r", "$_", symbols);
        compiler.compileNode(new CallExpression(list(new MemberRef("$r")), 0, variable("$1")));
        compiler.compileNode(new CallExpression(list(new MemberRef("float")), 0, variable("$2")));
        compiler.compileNode(new BranchNode('=', variable("$_"),
            new CallExpression(list(new MemberRef("$r")), 0, variable("$3"))));
        int wrapper = pool.classIndex("java.lang.Long");
        int unbox = pool.methodRefIndex(wrapper, "longValue", "()J");
        // In order: iload_0 i2l, iload_1 i2f, aload_2 checkcast Long, invokevirtual longValue,
        // dup2 to keep the value, and lstore_3 into $_.
        assertArrayEquals(bytes(26, 133, 27, 134, 44, 192, wrapper >> 8, wrapper & 0xff,
                                182, unbox >> 8, unbox & 0xff, 92, 66), built());
        // $_ went to slot 3, and as a long it takes slots 3 and 4, so the next free index is 5.
        assertEquals(5, compiler.currentIndex());
        assertThrows(LookupException.class, () -> compiler.compileNode(
            new BranchNode('+', variable("$1"), variable("$2"))));
    }
}
