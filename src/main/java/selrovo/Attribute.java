/*
 * Reads, writes and copies attributes laid out as a 2-byte name index into a constant pool, a
 * 4-byte length and that many payload bytes. readAttribute reads the name index, resolves the name
 * through the Channel and compares it against names held in a 23-slot encoded table, returning a
 * subclass on a match and a plain Attribute that keeps the raw bytes otherwise. The static
 * initializer fills the encoded table once, and decryptString decodes a slot on first use and
 * caches the result. Static helpers work on whole attribute lists: size totals, lookup, removal,
 * bulk writing, copying into another pool, and forwarding rename and label-mapping calls, which
 * are no-ops in this class.
 */
package selrovo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * An instance pairs a name index with the pool it belongs to and keeps its payload without the
 * 6-byte header, so getLength, write and copy all need info to be non-null.
 */
public class Attribute
{
    /**
     * getName resolves nameIndex through this pool, so the index is only meaningful together with
     * this Channel.
     */
    protected Channel constantPool;
    /**
     * write emits this with writeShort, so only its low 16 bits reach the output.
     */
    int nameIndex;
    /**
     * getInfo and setInfo hand this array over by reference, so a caller that changes the returned
     * array changes this attribute's payload.
     */
    byte[] info;

    /**
     * One entry per slot 0 to 22, filled by the static initializer; a slot left null makes
     * decryptString return an empty string for it.
     */
    private static final String[] encryptedStrings;
    /**
     * Lazily filled cache parallel to encryptedStrings, indexed by the same slot number.
     */
    private static final String[] decryptedStrings;

    /**
     * The index is stored as given, with no check that it refers to a UTF-8 entry of the pool.
     */
    protected Attribute(Channel constantPool, int nameIndex, byte[] info) {
        this.constantPool = constantPool;
        this.nameIndex = nameIndex;
        this.info = info;
    }

    /**
     * Leaves info null, so setInfo must supply bytes before getLength, write or copy are called,
     * as each of them reads info.length.
     */
    protected Attribute(Channel constantPool, String attributename) {
        this(constantPool, attributename, (byte[])null);
    }

    /**
     * The name is turned into an index with constantPool.utf8Index before storage, so only the
     * index is kept and getName later resolves it through the same pool.
     */
    public Attribute(Channel constantPool, String attributename, byte[] info) {
        this(constantPool, constantPool.utf8Index(attributename), info);
    }

    /**
     * Expects the 2-byte name index to be already consumed, as readAttribute does, and reads only
     * the 4-byte length followed by the payload.
     */
    protected Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        this.constantPool = constantPool;
        this.nameIndex = nameIndex;
        int length = in.readInt();
        try {
            // wrapException hands back its argument unchanged, so this rethrows the same
            // IOException object that readInfo raised.
            this.info = readInfo(in, length);
        } catch (IOException ioe) {
            throw wrapException(ioe);
        }
    }

    /**
     * Returns exactly length bytes from the stream, or throws; readFully raises EOFException if
     * the stream ends before length bytes arrive.
     */
    private static byte[] readInfo(DataInputStream in, int length) throws IOException {
        // readInt is signed, so a length field of 2^31 or more arrives here negative and is
        // rejected before any allocation.
        if (length < 0) {
            throw new IOException("Invalid attribute length: " + length);
        }
        int chunkSize = 8192;
        // Up to 8192 bytes are read straight into an exact-size array; a length of 0 skips the
        // read and returns an empty array.
        if (length <= chunkSize) {
            byte[] data = new byte[length];
            if (length > 0) {
                in.readFully(data);
            }
            return data;
        }
        // Larger lengths are read in 8192-byte pieces so memory grows only as bytes actually
        // arrive; for 20000 bytes the pieces are 8192, 8192 and 3616, and a stream that is short
        // fails at readFully without a full-size array being allocated first.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            in.readFully(chunk, 0, n);
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        // toByteArray yields a new array whose length equals the requested length, because the
        // loop wrote exactly that many bytes.
        return buffer.toByteArray();
    }

    /**
     * Reads one attribute from the stream: the 2-byte name index first, then the name is matched
     * to pick which constructor reads the rest. Every branch reads from the same stream, so after
     * this returns the stream is positioned just past the attribute.
     */
    static Attribute readAttribute(Channel constantPool, DataInputStream in) throws IOException {
        int attribnameIndex = in.readUnsignedShort();
        String attributename = constantPool.getUtf8(attribnameIndex);
        // An empty name makes charAt throw StringIndexOutOfBoundsException before any comparison.
        char first = attributename.charAt(0);

        // The first character narrows down which known names need to be compared
        try {
            // The split is by char code: below 'M' (split again at 'E'), 'M' through 'R', and
            // everything from 'S' up, which includes all lowercase letters.
            if (first < 'M') {
                if (first < 'E') {
                    // The first argument selects the slot: -12726 is 0xFFFFCE4A, XOR 0xFFFFCE5E
                    // gives 0x14, slot 20, which matches the Slot20Attribute built here. The calls
                    // in this method cover slots 0 through 22 once each.
                    if (attributename.equals(decryptString(-12726, 5697))) {
                        return new Slot20Attribute(constantPool, attribnameIndex, in);
                    }

                    if (attributename.equals(decryptString(-12716, 27453))) {
                        return new Slot10Attribute(constantPool, attribnameIndex, in);
                    }

                    if (attributename.equals(decryptString(-12718, 20016))) {
                        return new Slot12Attribute(constantPool, attribnameIndex, in);
                    }

                    if (attributename.equals(decryptString(-12710, -20153))) {
                        return new Slot4Attribute(constantPool, attribnameIndex, in);
                    }

                    if (attributename.equals(decryptString(-12724, -32071))) {
                        return new Slot18Attribute(constantPool, attribnameIndex, in);
                    }
                } else {
                    if (attributename.equals(decryptString(-12728, -25005))) {
                        return new Slot22Attribute(constantPool, attribnameIndex, in);
                    }

                    if (attributename.equals(decryptString(-12713, -14285))) {
                        return new Slot9Attribute(constantPool, attribnameIndex, in);
                    }

                    if (attributename.equals(decryptString(-12725, -5541))) {
                        return new Slot21Attribute(constantPool, attribnameIndex, in);
                    }

                    if (attributename.equals(decryptString(-12712, -10283))) {
                        return new Slot6Attribute(constantPool, attribnameIndex, in);
                    }

                    if (attributename.equals(decryptString(-12709, -25644))) {
                        return new Slot5Attribute(constantPool, attribnameIndex, in);
                    }

                    if (attributename.equals(decryptString(-12723, -14719))) {
                        return new Slot19Attribute(constantPool, attribnameIndex, in);
                    }
                }
            } else if (first < 'S') {
                if (attributename.equals(decryptString(-12719, -12416))) {
                    return new Slot15Attribute(constantPool, attribnameIndex, in);
                }

                // Two names lead to the same subclass here and in the next two pairs; slots 2, 3
                // and 7 appear only as these second names.
                if (attributename.equals(decryptString(-12717, -6939))
                        || attributename.equals(decryptString(-12708, -9578))) {
                    return new Slot13Attribute(constantPool, attribnameIndex, in);
                }

                if (attributename.equals(decryptString(-12715, -30627))
                        || attributename.equals(decryptString(-12707, -29237))) {
                    return new Slot11Attribute(constantPool, attribnameIndex, in);
                }

                if (attributename.equals(decryptString(-12714, 1634))
                        || attributename.equals(decryptString(-12711, 8067))) {
                    return new Slot8Attribute(constantPool, attribnameIndex, in);
                }
            } else {
                if (attributename.equals(decryptString(-12720, -28877))) {
                    return new Slot14Attribute(constantPool, attribnameIndex, in);
                }

                if (attributename.equals(decryptString(-12706, 9809))) {
                    return new Slot0Attribute(constantPool, attribnameIndex, in);
                }

                if (attributename.equals(decryptString(-12705, -29526))) {
                    return new Slot1Attribute(constantPool, attribnameIndex, in);
                }

                if (attributename.equals(decryptString(-12721, -21343))) {
                    return new Slot17Attribute(constantPool, attribnameIndex, in);
                }

                if (attributename.equals(decryptString(-12722, -32283))) {
                    return new Slot16Attribute(constantPool, attribnameIndex, in);
                }
            }
        } catch (IOException ioe) {
            throw wrapException(ioe);
        }

        // Unmatched names keep their payload as raw bytes, so write later reproduces them without
        // interpreting them.
        return new Attribute(constantPool, attribnameIndex, in);
    }

    /**
     * The name is looked up in the pool on every call instead of being stored, so it follows
     * whatever entry nameIndex currently refers to.
     */
    public String getName() {
        return this.constantPool.getUtf8(this.nameIndex);
    }

    public Channel getConstantPool() {
        return this.constantPool;
    }

    /**
     * Adds the 2-byte name index and 4-byte length that write puts in front of the payload; a
     * 10-byte payload gives 16.
     */
    public int getLength() {
        return this.info.length + 6;
    }

    public byte[] getInfo() {
        return this.info;
    }

    public void setInfo(byte[] data) {
        this.info = data;
    }

    /**
     * Produces a plain Attribute with a separate copy of the payload whose name index comes from
     * the target pool, so the index can differ from this one; classnameMap is not read here.
     */
    public Attribute copy(Channel constantPool, Map classnameMap) {
        byte[] newBytes = new byte[this.info.length];

        try {
            int i = 0;

            // Copies element by element into the new array, so later changes to either payload do
            // not affect the other.
            for(int n = newBytes.length; i < n; ++i) {
                newBytes[i] = this.info[i];
            }
        } catch (CodecException ce) {
            throw wrapException(ce);
        }

        // The name is read from this attribute's own pool and then looked up by name in the target
        // pool through the String constructor.
        return new Attribute(constantPool, this.getName(), newBytes);
    }

    /**
     * Writes the same layout that the stream constructor reads: name index, payload length,
     * payload.
     */
    void write(DataOutputStream out) throws IOException {
        try {
            out.writeShort(this.nameIndex);
            out.writeInt(this.info.length);
            // A zero-length payload writes only the 6 header bytes.
            if (this.info.length > 0) {
                out.write(this.info);
            }
        } catch (IOException ioe) {
            throw wrapException(ioe);
        }
    }

    /**
     * Sums getLength over every element; two attributes with 4 and 0 payload bytes total 10 + 6 =
     * 16.
     */
    static int getTotalLength(ArrayList attributes) {
        int total = 0;
        int i = 0;

        for(int n = attributes.size(); i < n; ++i) {
            total += ((Attribute)attributes.get(i)).getLength();
        }

        return total;
    }

    /**
     * Returns the first attribute whose name equals the given one, or null if none matches or the
     * list is null.
     */
    static Attribute findByName(ArrayList attributes, String name) {
        if (attributes == null) {
            return null;
        } else {
            try {
                ListIterator iter = attributes.listIterator();

                while(iter.hasNext()) {
                    Attribute attr;
                    // Each element's name is resolved through its own pool, so elements from
                    // different pools are compared by name, not by index.
                    if ((attr = (Attribute)iter.next()).getName().equals(name)) {
                        return attr;
                    }
                }

                return null;
            } catch (CodecException ce) {
                throw wrapException(ce);
            }
        }
    }

    /**
     * Removes every attribute with the given name and returns the last one removed, or null; with
     * two matches both leave the list and the second is returned. The lock is on the Attribute
     * class, not on the list.
     */
    synchronized static Attribute removeByName(ArrayList attributes, String name) {
        if (attributes == null) {
            return null;
        } else {
            Attribute found = null;

            try {
                ListIterator iter = attributes.listIterator();

                while(iter.hasNext()) {
                    Attribute attr;
                    if ((attr = (Attribute)iter.next()).getName().equals(name)) {
                        // Removing through the iterator keeps the iteration valid while the list
                        // shrinks.
                        iter.remove();
                        found = attr;
                    }
                }

                return found;
            } catch (CodecException ce) {
                throw wrapException(ce);
            }
        }
    }

    /**
     * Writes the entries in list order and nothing else, so any count field that precedes them has
     * to be written separately; a null list writes nothing.
     */
    static void writeAll(ArrayList attributes, DataOutputStream out) throws IOException {
        if (attributes != null) {
            try {
                int i = 0;

                // The size is taken once before the loop, so the list must not change while it is
                // written.
                for(int n = attributes.size(); i < n; ++i) {
                    ((Attribute)attributes.get(i)).write(out);
                }

            } catch (IOException ioe) {
                throw wrapException(ioe);
            }
        }
    }

    /**
     * Builds a new list holding a copy of each attribute with its name re-indexed in the target
     * pool; a null input gives null and an empty input gives an empty list.
     */
    static ArrayList copyAll(ArrayList oldattribs, Channel constantPool) {
        if (oldattribs == null) {
            return null;
        } else {
            ArrayList newattribs = new ArrayList();

            try {
                int i = 0;

                for(int n = oldattribs.size(); i < n; ++i) {
                    // A null map is passed because copy does not read it in this class.
                    newattribs.add(((Attribute)oldattribs.get(i)).copy(constantPool, (Map)null));
                }

                return newattribs;
            } catch (CodecException ce) {
                throw wrapException(ce);
            }
        }
    }

    /**
     * No-op in this class; renameAll calls it on every element, so a type that overrides it
     * receives each rename.
     */
    void resolveNames(String oldName, String newName) {
    }

    /**
     * No-op here; resolveLabelsAll forwards the label map to it for each element.
     */
    void resolveLabels(Map labelMap) {
    }

    /**
     * Forwards the old and new name to resolveNames on each element, in list order.
     */
    static void renameAll(List attributes, String oldName, String newName) {
        Iterator iterator = attributes.iterator();

        while(iterator.hasNext()) {
            ((Attribute)iterator.next()).resolveNames(oldName, newName);
        }

    }

    /**
     * Forwards the label map to resolveLabels on each element, in list order.
     */
    static void resolveLabelsAll(List attributes, Map labelMap) {
        Iterator iterator = attributes.iterator();

        while(iterator.hasNext()) {
            ((Attribute)iterator.next()).resolveLabels(labelMap);
        }

    }

    /**
     * No-op here; resolveNamesAll calls it for each element.
     */
    void applyMap(Map map) {
    }

    /**
     * Despite its name this calls applyMap, not resolveNames, on each element.
     */
    static void resolveNamesAll(List attributes, Map map) {
        Iterator iterator = attributes.iterator();

        while(iterator.hasNext()) {
            ((Attribute)iterator.next()).applyMap(map);
        }

    }

    /**
     * Static initializers run in source order, so this assignment runs before the static block
     * below, whose setChecked(true) then wins; after class loading the flag is true until
     * setChecked(false).
     */
    private static boolean checked = false;

    public static void setChecked(boolean state) {
        checked = state;
    }

    public static boolean isChecked() {
        return checked;
    }

    /**
     * Always the inverse of isChecked, read from the same static flag.
     */
    public static boolean isUnchecked() {
        return !isChecked();
    }

    // Unpacks the encoded string table: two packed sources, each split into length-prefixed chunks
    static {
        // Collects one decoded chunk per slot; its 23 entries match the slot range used by
        // decryptString, and si is the next free slot.
        String[] sb = new String[23];
        int si = 0;
        String packed = "";
        // The loop tests this length before each pass, so the block only runs when the current
        // packed source has content.
        int packedLength = "".length();

        setChecked(true);

        // The first chunk's length comes from this initial value; every later chunk's length is
        // read from the char just before it.
        int chunkLength = '\n';
        // Starting at -1 means the ++pos at the top of the loop lands on index 0 for the first
        // chunk.
        int pos = -1;
        int secretKey = 6;
        boolean secondPart = false;

        while (packedLength > 0) {
            ++pos;
            // First pass takes indices 0 to 9; then pos becomes 10, the char at 10 gives the next
            // length, and ++pos starts the next chunk at 11.
            char[] splitCharArray = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;

            do {
                int factor;

                // The factor cycles with period 7 by position inside the chunk and restarts at 0
                // for each new chunk.
                switch(i % 7) {
                    case 0:
                        factor = 53;
                        break;
                    case 1:
                        factor = 94;
                        break;
                    case 2:
                        factor = 19;
                        break;
                    case 3:
                        factor = 120;
                        break;
                    case 4:
                        factor = 106;
                        break;
                    case 5:
                        factor = 101;
                        break;
                    default:
                        factor = 92;
                }

                // Each char is XORed with the part's key combined with the cycle factor; this mask
                // depends only on the part and the position in the chunk.
                splitCharArray[i] = (char)(splitCharArray[i] ^ (secretKey ^ factor));
                ++i;
            } while (i < splitCharArray.length);

            // Each chunk becomes one interned string in the next slot, so slot order follows chunk
            // order across both parts.
            sb[si] = new String(splitCharArray).intern();
            ++si;

            // Moves to the char after the chunk, which holds the next chunk's length if the source
            // continues.
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }

            // The second part ending finishes the table; the first part ending falls through to
            // the switch below.
            if (secondPart) {
                break;
            }

            // Switches to the second source with its own key 18 and a first-chunk length of 12,
            // and restarts the position at -1 as for the first part.
            packed = "";
            packedLength = "".length();
            chunkLength = '\f';
            pos = -1;
            secretKey = 18;
            secondPart = true;
        }

        // Published only after the loop, so the tables are complete before any static method of
        // this class can run.
        encryptedStrings = sb;
        decryptedStrings = new String[23];
    }

    /**
     * Returns its argument unchanged; the generic type keeps the exception's exact checked type,
     * so throw wrapException(e) needs the same throws clause as throw e.
     */
    private static <T extends Exception> T wrapException(T exc) {
        return exc;
    }

    // Decodes the string in the given slot once and caches it
    private static String decryptString(int XorVar, int XVar) {
        // Keeps the low 16 bits of the XOR as the slot; -12705 is 0xFFFFCE5F, giving slot 1, and
        // only results from 0 to 22 fit the 23-entry tables.
        int ce = (XorVar ^ 0xffffce5e) & 0xffff;
        // A null slot returns an empty string without caching anything, so it is checked again on
        // every call.
        if (encryptedStrings[ce] == null) {
            return "";
        }
        // The cache is keyed by slot alone, so the second argument of the first call for a slot
        // fixes the result for every later call.
        if (decryptedStrings[ce] == null) {
            char[] decryptedStringChars = encryptedStrings[ce].toCharArray();
            // Only the low 8 bits of the first encoded char pick the table value d; values 0 to
            // 254 have their own case and 255 falls to the default.
            int ynum = decryptedStringChars[0] & 255;
            int d;
            switch(ynum) {
                case 0:
                    d = 236;
                    break;
                case 1:
                    d = 15;
                    break;
                case 2:
                    d = 51;
                    break;
                case 3:
                    d = 104;
                    break;
                case 4:
                    d = 210;
                    break;
                case 5:
                    d = 166;
                    break;
                case 6:
                    d = 240;
                    break;
                case 7:
                    d = 2;
                    break;
                case 8:
                    d = 254;
                    break;
                case 9:
                    d = 202;
                    break;
                case 10:
                    d = 249;
                    break;
                case 11:
                    d = 141;
                    break;
                case 12:
                    d = 7;
                    break;
                case 13:
                    d = 84;
                    break;
                case 14:
                    d = 156;
                    break;
                case 15:
                    d = 125;
                    break;
                case 16:
                    d = 239;
                    break;
                case 17:
                    d = 107;
                    break;
                case 18:
                    d = 217;
                    break;
                case 19:
                    d = 204;
                    break;
                case 20:
                    d = 154;
                    break;
                case 21:
                    d = 59;
                    break;
                case 22:
                    d = 234;
                    break;
                case 23:
                    d = 75;
                    break;
                case 24:
                    d = 28;
                    break;
                case 25:
                    d = 221;
                    break;
                case 26:
                    d = 148;
                    break;
                case 27:
                    d = 9;
                    break;
                case 28:
                    d = 189;
                    break;
                case 29:
                    d = 177;
                    break;
                case 30:
                    d = 112;
                    break;
                case 31:
                    d = 161;
                    break;
                case 32:
                    d = 115;
                    break;
                case 33:
                    d = 223;
                    break;
                case 34:
                    d = 168;
                    break;
                case 35:
                    d = 93;
                    break;
                case 36:
                    d = 99;
                    break;
                case 37:
                    d = 31;
                    break;
                case 38:
                    d = 232;
                    break;
                case 39:
                    d = 110;
                    break;
                case 40:
                    d = 159;
                    break;
                case 41:
                    d = 94;
                    break;
                case 42:
                    d = 70;
                    break;
                case 43:
                    d = 190;
                    break;
                case 44:
                    d = 133;
                    break;
                case 45:
                    d = 211;
                    break;
                case 46:
                    d = 134;
                    break;
                case 47:
                    d = 135;
                    break;
                case 48:
                    d = 41;
                    break;
                case 49:
                    d = 140;
                    break;
                case 50:
                    d = 206;
                    break;
                case 51:
                    d = 85;
                    break;
                case 52:
                    d = 102;
                    break;
                case 53:
                    d = 172;
                    break;
                case 54:
                    d = 97;
                    break;
                case 55:
                    d = 252;
                    break;
                case 56:
                    d = 207;
                    break;
                case 57:
                    d = 201;
                    break;
                case 58:
                    d = 114;
                    break;
                case 59:
                    d = 197;
                    break;
                case 60:
                    d = 170;
                    break;
                case 61:
                    d = 188;
                    break;
                case 62:
                    d = 174;
                    break;
                case 63:
                    d = 8;
                    break;
                case 64:
                    d = 95;
                    break;
                case 65:
                    d = 109;
                    break;
                case 66:
                    d = 113;
                    break;
                case 67:
                    d = 162;
                    break;
                case 68:
                    d = 138;
                    break;
                case 69:
                    d = 4;
                    break;
                case 70:
                    d = 117;
                    break;
                case 71:
                    d = 230;
                    break;
                case 72:
                    d = 0;
                    break;
                case 73:
                    d = 96;
                    break;
                case 74:
                    d = 62;
                    break;
                case 75:
                    d = 237;
                    break;
                case 76:
                    d = 30;
                    break;
                case 77:
                    d = 37;
                    break;
                case 78:
                    d = 127;
                    break;
                case 79:
                    d = 47;
                    break;
                case 80:
                    d = 247;
                    break;
                case 81:
                    d = 17;
                    break;
                case 82:
                    d = 10;
                    break;
                case 83:
                    d = 6;
                    break;
                case 84:
                    d = 214;
                    break;
                case 85:
                    d = 88;
                    break;
                case 86:
                    d = 205;
                    break;
                case 87:
                    d = 48;
                    break;
                case 88:
                    d = 178;
                    break;
                case 89:
                    d = 213;
                    break;
                case 90:
                    d = 183;
                    break;
                case 91:
                    d = 42;
                    break;
                case 92:
                    d = 78;
                    break;
                case 93:
                    d = 57;
                    break;
                case 94:
                    d = 144;
                    break;
                case 95:
                    d = 40;
                    break;
                case 96:
                    d = 58;
                    break;
                case 97:
                    d = 147;
                    break;
                case 98:
                    d = 128;
                    break;
                case 99:
                    d = 76;
                    break;
                case 100:
                    d = 49;
                    break;
                case 101:
                    d = 38;
                    break;
                case 102:
                    d = 11;
                    break;
                case 103:
                    d = 151;
                    break;
                case 104:
                    d = 146;
                    break;
                case 105:
                    d = 235;
                    break;
                case 106:
                    d = 91;
                    break;
                case 107:
                    d = 19;
                    break;
                case 108:
                    d = 175;
                    break;
                case 109:
                    d = 81;
                    break;
                case 110:
                    d = 248;
                    break;
                case 111:
                    d = 142;
                    break;
                case 112:
                    d = 194;
                    break;
                case 113:
                    d = 12;
                    break;
                case 114:
                    d = 164;
                    break;
                case 115:
                    d = 33;
                    break;
                case 116:
                    d = 199;
                    break;
                case 117:
                    d = 56;
                    break;
                case 118:
                    d = 245;
                    break;
                case 119:
                    d = 233;
                    break;
                case 120:
                    d = 121;
                    break;
                case 121:
                    d = 160;
                    break;
                case 122:
                    d = 173;
                    break;
                case 123:
                    d = 153;
                    break;
                case 124:
                    d = 157;
                    break;
                case 125:
                    d = 242;
                    break;
                case 126:
                    d = 44;
                    break;
                case 127:
                    d = 24;
                    break;
                case 128:
                    d = 55;
                    break;
                case 129:
                    d = 86;
                    break;
                case 130:
                    d = 187;
                    break;
                case 131:
                    d = 244;
                    break;
                case 132:
                    d = 50;
                    break;
                case 133:
                    d = 131;
                    break;
                case 134:
                    d = 255;
                    break;
                case 135:
                    d = 122;
                    break;
                case 136:
                    d = 145;
                    break;
                case 137:
                    d = 52;
                    break;
                case 138:
                    d = 27;
                    break;
                case 139:
                    d = 82;
                    break;
                case 140:
                    d = 123;
                    break;
                case 141:
                    d = 155;
                    break;
                case 142:
                    d = 169;
                    break;
                case 143:
                    d = 87;
                    break;
                case 144:
                    d = 116;
                    break;
                case 145:
                    d = 54;
                    break;
                case 146:
                    d = 231;
                    break;
                case 147:
                    d = 80;
                    break;
                case 148:
                    d = 184;
                    break;
                case 149:
                    d = 139;
                    break;
                case 150:
                    d = 241;
                    break;
                case 151:
                    d = 21;
                    break;
                case 152:
                    d = 163;
                    break;
                case 153:
                    d = 219;
                    break;
                case 154:
                    d = 198;
                    break;
                case 155:
                    d = 224;
                    break;
                case 156:
                    d = 77;
                    break;
                case 157:
                    d = 73;
                    break;
                case 158:
                    d = 250;
                    break;
                case 159:
                    d = 22;
                    break;
                case 160:
                    d = 72;
                    break;
                case 161:
                    d = 253;
                    break;
                case 162:
                    d = 136;
                    break;
                case 163:
                    d = 46;
                    break;
                case 164:
                    d = 16;
                    break;
                case 165:
                    d = 238;
                    break;
                case 166:
                    d = 105;
                    break;
                case 167:
                    d = 246;
                    break;
                case 168:
                    d = 20;
                    break;
                case 169:
                    d = 103;
                    break;
                case 170:
                    d = 39;
                    break;
                case 171:
                    d = 89;
                    break;
                case 172:
                    d = 185;
                    break;
                case 173:
                    d = 66;
                    break;
                case 174:
                    d = 26;
                    break;
                case 175:
                    d = 208;
                    break;
                case 176:
                    d = 14;
                    break;
                case 177:
                    d = 216;
                    break;
                case 178:
                    d = 126;
                    break;
                case 179:
                    d = 118;
                    break;
                case 180:
                    d = 71;
                    break;
                case 181:
                    d = 120;
                    break;
                case 182:
                    d = 34;
                    break;
                case 183:
                    d = 203;
                    break;
                case 184:
                    d = 36;
                    break;
                case 185:
                    d = 149;
                    break;
                case 186:
                    d = 193;
                    break;
                case 187:
                    d = 243;
                    break;
                case 188:
                    d = 129;
                    break;
                case 189:
                    d = 228;
                    break;
                case 190:
                    d = 229;
                    break;
                case 191:
                    d = 1;
                    break;
                case 192:
                    d = 18;
                    break;
                case 193:
                    d = 158;
                    break;
                case 194:
                    d = 137;
                    break;
                case 195:
                    d = 196;
                    break;
                case 196:
                    d = 180;
                    break;
                case 197:
                    d = 171;
                    break;
                case 198:
                    d = 218;
                    break;
                case 199:
                    d = 65;
                    break;
                case 200:
                    d = 150;
                    break;
                case 201:
                    d = 227;
                    break;
                case 202:
                    d = 74;
                    break;
                case 203:
                    d = 29;
                    break;
                case 204:
                    d = 191;
                    break;
                case 205:
                    d = 43;
                    break;
                case 206:
                    d = 108;
                    break;
                case 207:
                    d = 98;
                    break;
                case 208:
                    d = 68;
                    break;
                case 209:
                    d = 186;
                    break;
                case 210:
                    d = 63;
                    break;
                case 211:
                    d = 3;
                    break;
                case 212:
                    d = 61;
                    break;
                case 213:
                    d = 100;
                    break;
                case 214:
                    d = 79;
                    break;
                case 215:
                    d = 64;
                    break;
                case 216:
                    d = 67;
                    break;
                case 217:
                    d = 143;
                    break;
                case 218:
                    d = 226;
                    break;
                case 219:
                    d = 167;
                    break;
                case 220:
                    d = 195;
                    break;
                case 221:
                    d = 60;
                    break;
                case 222:
                    d = 90;
                    break;
                case 223:
                    d = 69;
                    break;
                case 224:
                    d = 251;
                    break;
                case 225:
                    d = 132;
                    break;
                case 226:
                    d = 124;
                    break;
                case 227:
                    d = 200;
                    break;
                case 228:
                    d = 32;
                    break;
                case 229:
                    d = 215;
                    break;
                case 230:
                    d = 111;
                    break;
                case 231:
                    d = 176;
                    break;
                case 232:
                    d = 13;
                    break;
                case 233:
                    d = 182;
                    break;
                case 234:
                    d = 23;
                    break;
                case 235:
                    d = 83;
                    break;
                case 236:
                    d = 152;
                    break;
                case 237:
                    d = 179;
                    break;
                case 238:
                    d = 45;
                    break;
                case 239:
                    d = 92;
                    break;
                case 240:
                    d = 106;
                    break;
                case 241:
                    d = 222;
                    break;
                case 242:
                    d = 101;
                    break;
                case 243:
                    d = 53;
                    break;
                case 244:
                    d = 192;
                    break;
                case 245:
                    d = 212;
                    break;
                case 246:
                    d = 5;
                    break;
                case 247:
                    d = 225;
                    break;
                case 248:
                    d = 25;
                    break;
                case 249:
                    d = 130;
                    break;
                case 250:
                    d = 181;
                    break;
                case 251:
                    d = 165;
                    break;
                case 252:
                    d = 35;
                    break;
                case 253:
                    d = 220;
                    break;
                case 254:
                    d = 119;
                    break;
                default:
                    d = 209;
            }

            int yadd = d;
            // The key for even positions is XVar's low byte minus d, wrapped into 0 to 255; for
            // XVar 5697 (0x1641) the low byte is 65, and with d = 100 the key is 65 - 100 + 256 =
            // 221.
            int ykey = (XVar & 255) - yadd;
            if (ykey < 0) {
                ykey += 256;
            }

            // The key for odd positions uses XVar's second byte; 5697 gives 0x16 = 22, and with d
            // = 100 this wraps to 178.
            int uykey = (XVar & '\uffff') >>> 8;
            int xkey = uykey - yadd;
            if (xkey < 0) {
                xkey += 256;
            }

            // uykey is reused as the char index, its key value having been used just above.
            for(uykey = 0; uykey < decryptedStringChars.length; ++uykey) {
                if (uykey % 2 == 0) {
                    decryptedStringChars[uykey] = (char)(decryptedStringChars[uykey] ^ ykey);
                    // The key rotates right by 3 bits within a byte and is XORed with the char
                    // just decoded, so each key depends on every earlier char at its parity and
                    // decoding must run from index 0 forward; a key of 1 rotates to 32 before the
                    // XOR.
                    ykey = ((ykey >>> 3 | ykey << 5) ^ decryptedStringChars[uykey]) & 255;
                } else {
                    // Odd positions advance their own key the same way, so the two parities form
                    // independent chains.
                    decryptedStringChars[uykey] = (char)(decryptedStringChars[uykey] ^ xkey);
                    xkey = ((xkey >>> 3 | xkey << 5) ^ decryptedStringChars[uykey]) & 255;
                }
            }

            // Interning the result means equal decoded names share one String instance.
            decryptedStrings[ce] = (new String(decryptedStringChars)).intern();
        }

        return decryptedStrings[ce];
    }
}
