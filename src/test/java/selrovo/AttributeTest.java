/*
 * Round-trips attributes through write and read, copies them into another pool, and checks lookup
 * and removal by name and the refusal of a negative length.
 */
package selrovo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class AttributeTest {

    @Test
    void attributesWriteReadCopyFindAndRemove() throws Exception {
        Channel pool = new Channel("p.Main");
        ArrayList list = new ArrayList();
        list.add(new Attribute(pool, "Custom", new byte[] { 1, 2, 3 }));
        list.add(new Attribute(pool, "Other", new byte[0]));
        // getLength counts the 6-byte header (a two-byte name index and a four-byte length) with
        // the data, so the two attributes give 3 + 6 = 9 and 0 + 6 = 6.
        assertEquals(9 + 6, Attribute.getTotalLength(list));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Attribute.writeAll(list, new DataOutputStream(bytes));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        Attribute read = Attribute.readAttribute(pool, in);
        assertEquals("Custom", read.getName());
        assertEquals(9, read.getLength());
        assertArrayEquals(new byte[] { 1, 2, 3 }, read.getInfo());
        assertEquals("Other", Attribute.readAttribute(pool, in).getName());

        Channel other = new Channel("q.Other");
        ArrayList copies = Attribute.copyAll(list, other);
        Attribute copy = (Attribute)copies.get(0);
        assertSame(other, copy.getConstantPool());
        assertEquals("Custom", copy.getName());
        // The copy's name index points into the other pool, where copyAll added the name.
        assertEquals("Custom", other.getUtf8(copy.nameIndex));

        assertSame(list.get(1), Attribute.findByName(list, "Other"));
        assertNull(Attribute.findByName(list, "None"));
        // removeByName returns the attribute it took out, so the list drops to one.
        assertSame(list.get(0), Attribute.removeByName(list, "Custom"));
        assertEquals(1, list.size());
    }

    @Test
    void negativeLengthIsRefused() {
        Channel pool = new Channel("p.Main");
        int name = pool.utf8Index("Custom");
        // These bytes are the name index, high byte first, then four 0xff bytes as the length,
        // which reads as -1 as a signed int.
        byte[] bytes = { (byte)(name >> 8), (byte)name, -1, -1, -1, -1 };
        assertThrows(java.io.IOException.class, () -> Attribute.readAttribute(pool,
            new DataInputStream(new ByteArrayInputStream(bytes))));
    }
}
