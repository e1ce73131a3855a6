/*
 * Checks the constant pool: one entry of each kind is added, the pool is written and read back,
 * the values are compared, and then one entry is dumped and copied into another pool. Further
 * checks cover renaming a class across names and descriptors and rejecting an unknown tag.
 */
package selrovo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class ChannelTest {

    /**
     * Writes the pool to bytes and builds a new pool from them through the stream constructor.
     */
    static Channel readBack(Channel pool) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        pool.write(new DataOutputStream(bytes));
        return new Channel(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    void poolOfEveryKindWritesReadsDumpsAndCopies() throws IOException {
        Channel pool = new Channel("p.Main");
        int cls = pool.classIndex("java.lang.String");
        int utf8 = pool.utf8Index("hello");
        int str = pool.stringIndex("hello");
        int i = pool.integerIndex(42);
        int l = pool.longIndex(1L << 40);
        int d = pool.doubleIndex(2.5);
        int f = pool.floatIndex(1.5f);
        int field = pool.fieldRefIndex(cls, "hash", "I");
        int method = pool.methodRefIndex(cls, "length", "()I");
        int imethod = pool.interfaceMethodRefIndex(pool.classIndex("java.lang.CharSequence"), "length", "()I");
        int handle = pool.referenceIndex(5, method);
        int type = pool.methodTypeIndex(pool.utf8Index("()I"));
        int indy = pool.invokeDynamicIndex(0, pool.nameAndTypeIndex("run", "()Ljava/lang/Runnable;"));
        assertEquals(str, pool.stringIndex("hello"));       // interned
        // The double gets index l + 2 only because it is added right after the long, with no entry
        // created in between.
        assertEquals(l + 2, d);                             // a long takes two slots

        Channel back = readBack(pool);
        assertEquals(pool.getCount(), back.getCount());
        assertEquals("java.lang.String", back.getClassName(cls));
        assertEquals("hello", back.getUtf8(utf8));
        assertEquals("hello", back.stringValue(str));
        assertEquals(42, back.integerValue(i));
        assertEquals(1L << 40, back.longValue(l));
        assertEquals(2.5, back.doubleValue(d));
        assertEquals(1.5f, back.floatValue(f));
        assertEquals("hash", back.fieldName(field));
        assertEquals("java.lang.String", back.methodOwnerName(method));
        assertEquals("length", back.methodName(imethod));
        assertEquals("()I", back.methodDescriptor(method));
        assertEquals(method, back.referenceNatIndex(handle));
        assertEquals("()I", back.getUtf8(back.methodTypeDescriptorIndex(type)));
        assertEquals("()Ljava/lang/Runnable;", back.invokeDynamicName(indy));
        assertEquals(str, back.stringIndex("hello"));       // the read pool interns too

        StringWriter out = new StringWriter();
        back.dump(new PrintWriter(out));
        // The test expects one dump line for each index from 1 to getCount() - 1, counting the
        // second slots of the long and the double.
        assertEquals(back.getCount() - 1, out.toString().split("\n").length);

        Channel other = new Channel("q.Other");
        // The other pool starts without the class and name-and-type that the method ref uses; the
        // owner and name lookups show that those came along with the copy.
        int copied = pool.copyEntry(method, other, null);
        assertEquals("java.lang.String", other.methodOwnerName(copied));
        assertEquals("length", other.methodName(copied));
    }

    @Test
    void renamesAClassWhereverItIsNamed() {
        Channel pool = new Channel("p.Old");
        // The array class is given in internal form, and getClassName returns it with dots, as the
        // later assertion shows.
        int array = pool.classIndex("[Lp/Old;");
        int field = pool.fieldRefIndex(pool.classIndex("java.lang.Object"), "next", "Lp/Old;");
        // Renaming reaches array class names and field descriptors as well as the class itself.
        pool.replaceNames("p.Old", "p.New");
        assertEquals("p.New", pool.getClassName());
        assertEquals("[Lp.New;", pool.getClassName(array));
        assertEquals("Lp/New;", pool.fieldDescriptor(field));
        // After the rename, asking for the new name gives back this class's own index instead of
        // adding an entry.
        assertEquals(pool.getThisIndex(), pool.classIndex("p.New"));    // cache follows

        HashMap map = new HashMap();
        // replaceMap keys and values are slash-separated internal names, while getStrings reports
        // the dotted forms.
        map.put("p/New", "r/Last");
        pool.replaceMap(map);
        assertTrue(pool.getStrings().contains("r.Last"));
        assertFalse(pool.getStrings().contains("p.New"));
    }

    @Test
    void unknownTagIsRefused() {
        // A count of 2 means one entry, and its tag 99 matches no constant kind, so reading fails.
        byte[] bytes = { 0, 2, 99 };
        assertThrows(IOException.class,
            () -> new Channel(new DataInputStream(new ByteArrayInputStream(bytes))));
    }
}
