/*
 * Builds a constant pool for the named class holding the text, the number and a reference to
 * PrintStream.println. It writes that pool, then a one-entry attribute list of the text's UTF-8
 * bytes, to a byte buffer, and reads both back and prints them. Finally a TypeResolver over a
 * fresh ClassPool picks max on java.lang.Math for two arguments and prints what it resolves to.
 */
package selrovo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

/*
 * Builds a constant pool, writes it and reads it back, reads an attribute
 * back, and resolves a JDK method.  Arguments: a class name, a text and a
 * number (defaults: demo.Hello, hello, 42).
 */
public class ClassFileExample {
    /**
     * Needed because the attribute list below is a raw ArrayList.
     */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        String className = args.length > 0 ? args[0] : "demo.Hello";
        String text = args.length > 1 ? args[1] : "hello";
        int number = args.length > 2 ? Integer.parseInt(args[2]) : 42;

        Channel pool = new Channel(className);
        pool.utf8Index(text);
        pool.stringIndex(text);
        pool.integerIndex(number);
        pool.methodRefIndex(pool.classIndex("java.io.PrintStream"), "println", "(Ljava/lang/String;)V");

        ArrayList attributes = new ArrayList();
        attributes.add(new Attribute(pool, "Note", text.getBytes("UTF-8")));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        pool.write(out);
        Attribute.writeAll(attributes, out);

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        // Reads must follow the write order: the pool comes first, and the attribute read after it
        // is given that pool.
        Channel read = new Channel(in);
        System.out.println("constant pool (" + read.getCount() + " entries):");
        read.dump();
        Attribute attribute = Attribute.readAttribute(read, in);
        System.out.println("attribute " + attribute.getName() + ", length " + attribute.getLength());

        TypeResolver resolver = new TypeResolver(new ClassPool());
        Atom math = resolver.loadClass("java.lang.Math");
        MethodMatch max = resolver.findMethod(math, null, null, "max",
            new int[] { 324, 324 }, new int[2], new String[2]);
        System.out.println(math.getName() + ".max(int, int) resolves to " + max.atom.getName()
            + "." + max.method.getName() + max.method.getDescriptor());
    }
}
