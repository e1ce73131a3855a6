package selrovo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*
 * Represents the constant pool of a class file.  Provides index-based
 * access to information referenced by the various constant pool entry
 * types, and means for adding pool entries.
 */
public final class Channel {

    ConstantPoolTable pool; // constant pool table
    int count; // number of entries in the constant pool
    int thisIndex;

    HashMap cache = null;

    // Constants for all supported constant pool entry types.

    public static final int CONSTANT_CLASS                  =  7;
    public static final int CONSTANT_FIELDREF               =  9;
    public static final int CONSTANT_METHODREF              = 10;
    public static final int CONSTANT_INTERFACE_METHODREF    = 11;
    public static final int CONSTANT_STRING                 =  8;
    public static final int CONSTANT_INTEGER                =  3;
    public static final int CONSTANT_FLOAT                  =  4;
    public static final int CONSTANT_LONG                   =  5;
    public static final int CONSTANT_DOUBLE                 =  6;
    public static final int CONSTANT_NAME_AND_TYPE          = 12;
    public static final int CONSTANT_UTF8                   =  1;
    public static final int CONSTANT_METHOD_HANDLE          = 15;
    public static final int CONSTANT_METHOD_TYPE            = 16;
    public static final int CONSTANT_INVOKE_DYNAMIC         = 18;

    /**
     * Symbol standing for this class; typeIndex maps it to the index of
     * the 'this_class' entry.
     */
    public static final Atom THIS_CLASS_SYMBOL;

    /**
     * Constructs a new constant pool with the specified classname as its
     * 'this_class' element.
     */
    public Channel(String classname) {
        pool = new ConstantPoolTable();
        addEntry(null);
        thisIndex = classIndex(classname);
    }

    /**
     * Constructs a new pool reading its content from the specified stream.
     */
    public Channel(DataInputStream stream) throws IOException {
        read(stream);
    }

    /**
     * Clears the intern cache.
     */
    void clearCache() {
        cache = null;
    }

    /**
     * Gets the current size of the constant pool.
     */
    public int getCount() {
        return count;
    }

    /**
     * Gets the class name of the current class.
     */
    public String getClassName() {
        return getClassName(thisIndex);
    }

    public int getThisIndex() {
        return thisIndex;
    }

    public void setThisIndex(int value) {
        thisIndex = value;
    }

    /**
     * Gets a referenced constant pool entry by index.
     */
    ConstantEntry entry(int index) {
        return pool.get(index);
    }

    /**
     * Gets the tag of a constant pool entry.
     */
    public int tag(int index) {
        return entry(index).getTag();
    }

    /**
     * Gets the class name associated with a class entry.
     */
    public String getClassName(int index) {
        ClassInfo info = (ClassInfo)entry(index);
        if (info == null) return null;
        String name = getUtf8(info.nameIndex);
        return TypeResolver.toBinaryName(name);
    }

    /**
     * Gets the JVM type descriptor associated with a class entry.  Array
     * names are returned unchanged.
     */
    public String getDescriptor(int index) {
        ClassInfo info = (ClassInfo)entry(index);
        if (info == null) return null;
        String name = getUtf8(info.nameIndex);
        if (name.charAt(0) == '[') return name;
        return DescriptorUtil.toDescriptor(name);
    }

    /**
     * Gets the name index of a name-and-type entry.
     */
    public int natNameIndex(int index) {
        return ((NameAndTypeInfo)entry(index)).nameIndex;
    }

    /**
     * Gets the descriptor index of a name-and-type entry.
     */
    public int natDescriptorIndex(int index) {
        return ((NameAndTypeInfo)entry(index)).descriptorIndex;
    }

    public int fieldOwnerIndex(int index) {
        return ((MemberRefInfo)entry(index)).classIndex;
    }

    public int fieldNatIndex(int index) {
        return ((MemberRefInfo)entry(index)).nameAndTypeIndex;
    }

    public int methodOwnerIndex(int index) {
        return ((MemberRefInfo)entry(index)).classIndex;
    }

    /**
     * Gets the class name associated with the method reference at the
     * given index.
     */
    public String methodOwnerName(int index) {
        MemberRefInfo methodInfo = (MemberRefInfo)entry(index);
        if (methodInfo == null)
            return null;
        return getClassName(methodInfo.classIndex);
    }

    public int methodNatIndex(int index) {
        return ((MemberRefInfo)entry(index)).nameAndTypeIndex;
    }

    /**
     * Gets the member name associated with the method reference at the
     * given index.
     */
    public String methodName(int index) {
        MemberRefInfo methodInfo = (MemberRefInfo)entry(index);
        if (methodInfo == null)
            return null;
        NameAndTypeInfo nameAndTypeInfo =
            (NameAndTypeInfo)entry(methodInfo.nameAndTypeIndex);
        if (nameAndTypeInfo == null)
            return null;
        return getUtf8(nameAndTypeInfo.nameIndex);
    }

    /**
     * Gets the descriptor associated with the method reference at the
     * given index.
     */
    public String methodDescriptor(int index) {
        MemberRefInfo methodInfo = (MemberRefInfo)entry(index);
        if (methodInfo == null)
            return null;
        NameAndTypeInfo nameAndTypeInfo =
            (NameAndTypeInfo)entry(methodInfo.nameAndTypeIndex);
        if (nameAndTypeInfo == null)
            return null;
        return getUtf8(nameAndTypeInfo.descriptorIndex);
    }

    public int fieldOwnerIndexOf(int index) {
        return ((MemberRefInfo)entry(index)).classIndex;
    }

    public String fieldOwnerName(int index) {
        MemberRefInfo fieldInfo = (MemberRefInfo)entry(index);
        if (fieldInfo == null)
            return null;
        return getClassName(fieldInfo.classIndex);
    }

    public int fieldNatIndexOf(int index) {
        return ((MemberRefInfo)entry(index)).nameAndTypeIndex;
    }

    public String fieldName(int index) {
        MemberRefInfo fieldInfo = (MemberRefInfo)entry(index);
        if (fieldInfo == null)
            return null;
        NameAndTypeInfo nameAndTypeInfo =
            (NameAndTypeInfo)entry(fieldInfo.nameAndTypeIndex);
        if (nameAndTypeInfo == null)
            return null;
        return getUtf8(nameAndTypeInfo.nameIndex);
    }

    public String fieldDescriptor(int index) {
        MemberRefInfo fieldInfo = (MemberRefInfo)entry(index);
        if (fieldInfo == null)
            return null;
        NameAndTypeInfo nameAndTypeInfo =
            (NameAndTypeInfo)entry(fieldInfo.nameAndTypeIndex);
        if (nameAndTypeInfo == null)
            return null;
        return getUtf8(nameAndTypeInfo.descriptorIndex);
    }

    public int fieldOwnerIndexAt(int index) {
        return ((MemberRefInfo)entry(index)).classIndex;
    }

    public String fieldOwnerNameAt(int index) {
        MemberRefInfo fieldInfo = (MemberRefInfo)entry(index);
        return getClassName(fieldInfo.classIndex);
    }

    public int fieldNatIndexAt(int index) {
        return ((MemberRefInfo)entry(index)).nameAndTypeIndex;
    }

    public String fieldNameAt(int index) {
        MemberRefInfo fieldInfo = (MemberRefInfo)entry(index);
        if (fieldInfo == null)
            return null;
        NameAndTypeInfo nameAndTypeInfo =
            (NameAndTypeInfo)entry(fieldInfo.nameAndTypeIndex);
        if (nameAndTypeInfo == null)
            return null;
        return getUtf8(nameAndTypeInfo.nameIndex);
    }

    public String fieldDescriptorAt(int index) {
        MemberRefInfo fieldInfo = (MemberRefInfo)entry(index);
        if (fieldInfo == null)
            return null;
        NameAndTypeInfo nameAndTypeInfo =
            (NameAndTypeInfo)entry(fieldInfo.nameAndTypeIndex);
        if (nameAndTypeInfo == null)
            return null;
        return getUtf8(nameAndTypeInfo.descriptorIndex);
    }

    public Object constantValue(int index) {
        ConstantEntry constant = entry(index);
        Object value = null;
        if (constant instanceof StringInfo)
            value = stringValue(index);
        else if (constant instanceof FloatInfo)
            value = new Float(floatValue(index));
        else if (constant instanceof IntegerInfo)
            value = new Integer(integerValue(index));
        else if (constant instanceof LongInfo)
            value = new Long(longValue(index));
        else if (constant instanceof DoubleInfo)
            value = new Double(doubleValue(index));
        return value;
    }

    /**
     * Gets an integer value from a pool entry.  The referenced item must be
     * an integer pool entry.  This is actually a signed 32 bit type.
     */
    public int integerValue(int index) {
        return ((IntegerInfo)entry(index)).value;
    }

    /**
     * Gets a float value from a pool entry.  The referenced item must be
     * a float pool entry.
     */
    public float floatValue(int index) {
        return ((FloatInfo)entry(index)).value;
    }

    /**
     * Gets a long value from a pool entry.  The referenced item must be
     * a long pool entry.  This is actually a signed 64 bit type.
     */
    public long longValue(int index) {
        return ((LongInfo)entry(index)).value;
    }

    /**
     * Gets a double value from a pool entry.  The referenced item must be
     * a double pool entry.
     */
    public double doubleValue(int index) {
        return ((DoubleInfo)entry(index)).value;
    }

    /**
     * Gets a string value from a pool entry. An utf8 string is returned,
     * the value of which is looked up from the pool entry.
     */
    public String stringValue(int index) {
        return getUtf8(((StringInfo)entry(index)).stringIndex);
    }

    /**
     * Gets a Utf8 string from a pool entry.
     */
    public String getUtf8(int index) {
        return ((Utf8Info)entry(index)).value;
    }

    /**
     * Gets the reference kind of a method handle entry.
     */
    public int referenceClassIndex(int index) {
        return ((MethodHandleInfo)entry(index)).referenceKind;
    }

    /**
     * Gets the reference index of a method handle entry.
     */
    public int referenceNatIndex(int index) {
        return ((MethodHandleInfo)entry(index)).referenceIndex;
    }

    /**
     * Gets the descriptor index of a method type entry.
     */
    public int methodTypeDescriptorIndex(int index) {
        return ((MethodTypeInfo)entry(index)).descriptorIndex;
    }

    /**
     * Gets the bootstrap index of an invoke dynamic entry.
     */
    public int invokeDynamicNatIndex(int index) {
        return ((InvokeDynamicInfo)entry(index)).bootstrapIndex;
    }

    /**
     * Gets the name-and-type index of an invoke dynamic entry.
     */
    public int invokeDynamicBootstrapIndex(int index) {
        return ((InvokeDynamicInfo)entry(index)).nameAndTypeIndex;
    }

    /**
     * Gets the descriptor from the name-and-type entry of an invoke
     * dynamic entry.
     */
    public String invokeDynamicName(int index) {
        InvokeDynamicInfo info = (InvokeDynamicInfo)entry(index);
        if (info == null)
            return null;
        NameAndTypeInfo natInfo = (NameAndTypeInfo)entry(info.nameAndTypeIndex);
        if (natInfo == null)
            return null;
        return getUtf8(natInfo.descriptorIndex);
    }

    /**
     * Gets the descriptor index associated with the specified member
     * reference or zero, using a fixed member name.
     * @param refClassName The name of the class to match
     * @param index        The index of the reference to retrieve.
     */
    public int matchRef(String refClassName, int index) {
        return matchRef(refClassName, decode(1839, -15663), index);
    }

    /**
     * Gets the descriptor index associated with the specified member
     * reference or zero.
     * @param refClassName The name of the class to match
     * @param refName      The member name that must accompany the class name
     * @param index        The index of the reference to retrieve.
     */
    public int matchRef(String refClassName, String refName, int index) {
        MemberRefInfo info = (MemberRefInfo)entry(index);
        String s = getClassName(info.classIndex);
        if (!s.equals(refClassName))
            return 0;
        NameAndTypeInfo nameAndTypeInfo = (NameAndTypeInfo)entry(info.nameAndTypeIndex);
        s = getUtf8(nameAndTypeInfo.nameIndex);
        if (!s.equals(refName))
            return 0;
        return nameAndTypeInfo.descriptorIndex;
    }

    /**
     * Gets the class on which the specified member is being referenced.
     * @return the name of the referenced class or null
     * @param refName The sought member name
     * @param refDesc The sought member descriptor
     * @param index The index to match against.
     */
    public String refClassName(String refName, String refDesc, int index) {
        MemberRefInfo info = (MemberRefInfo)entry(index);
        NameAndTypeInfo nameAndTypeInfo = (NameAndTypeInfo)entry(info.nameAndTypeIndex);
        String s = getUtf8(nameAndTypeInfo.nameIndex);
        if (!s.equals(refName))
            return null;
        s = getUtf8(nameAndTypeInfo.descriptorIndex);
        if (!s.equals(refDesc))
            return null;
        return getClassName(info.classIndex);
    }

    /**
     * Adds the specified entry to the pool without interning it.
     */
    private int addEntry(ConstantEntry newEntry) {
        pool.add(newEntry);
        return count++;
    }

    /**
     * Interns an entry. If an equal entry already exists, its index is
     * returned.
     */
    private int intern(ConstantEntry newEntry) {
        if (cache == null) {
            cache = copyIndex(pool);
        }
        ConstantEntry entry = (ConstantEntry)cache.get(newEntry);
        if (entry != null)
            return entry.index;
        pool.add(newEntry);
        cache.put(newEntry, newEntry);
        return count++;
    }

    /**
     * Copies the entry at the given index of this pool into another pool.
     */
    public int copyEntry(int oldIndex,
                         Channel otherPool, Map indexMap) {
        if (oldIndex == 0)
            return 0;
        ConstantEntry oldEntry = entry(oldIndex);
        return oldEntry.copy(this, otherPool, indexMap);
    }

    int addPlaceholder() {
        return addEntry(new PlaceholderInfo(count));
    }

    /**
     * Gets the class index for the given type indirectly through the
     * type symbol.
     */
    public int typeIndex(Atom symbol) {
        if (symbol == THIS_CLASS_SYMBOL)
            return thisIndex;
        if (!symbol.isArray())
            return classIndex(symbol.getName());
        return classIndex(DescriptorUtil.descriptorOf(symbol));
    }

    /**
     * Gets the class index for the given class name.
     */
    public int classIndex(String name) {
        int utf8Index = utf8Index(TypeResolver.toInternalName(name));
        return intern(new ClassInfo(utf8Index, count));
    }

    /**
     * Gets the index of the name and type struct.
     */
    public int nameAndTypeIndex(String name, String descriptor) {
        return nameAndTypeIndex(utf8Index(name), utf8Index(descriptor));
    }

    /**
     * Gets the index of the name and type struct.
     */
    public int nameAndTypeIndex(int utf8Index, int descriptorIndex) {
        return intern(new NameAndTypeInfo(utf8Index, descriptorIndex, count));
    }

    public int fieldRefIndex(int classIndex,
                               String name, String descriptor) {
        return fieldRefIndex(classIndex, nameAndTypeIndex(name, descriptor));
    }

    /**
     * Gets an index for the constant structure used by a field reference.
     */
    public int fieldRefIndex(int classIndex, int nameAndTypeIndex) {
        return intern(new FieldRefInfo(classIndex, nameAndTypeIndex, count));
    }

    public int methodRefIndex(int classIndex,
                                                       String name,
                                                       String descriptor) {
        return methodRefIndex(classIndex,
                              nameAndTypeIndex(name, descriptor));
    }

    /**
     * Gets an index for the constant structure used by a method reference.
     */
    public int methodRefIndex(int classIndex, int nameAndTypeIndex) {
        return intern(new MethodRefInfo(classIndex, nameAndTypeIndex, count));
    }

    /**
     * Gets an index for the constant structure used by an interface method
     * reference.
     */
    public int interfaceMethodRefIndex(int classIndex,
                                        String name,
                                        String descriptor) {
        return interfaceMethodRefIndex(classIndex,
                          nameAndTypeIndex(name, descriptor));
    }

    /**
     * Gets an index for the constant structure used by an interface method
     * reference.
     */
    public int interfaceMethodRefIndex(int classIndex, int nameAndTypeIndex) {
        return intern(new InterfaceMethodRefInfo(classIndex,
                                                 nameAndTypeIndex, count));
    }

    public int stringIndex(String value) {
        int utf8Index = utf8Index(value);
        return intern(new StringInfo(utf8Index, count));
    }

    public int integerIndex(int value) {
        return intern(new IntegerInfo(value, count));
    }

    public int floatIndex(float value) {
        return intern(new FloatInfo(value, count));
    }

    public int longIndex(long value) {
        int index = intern(new LongInfo(value, count));
        if (index == count - 1) // it was a new index
            addPlaceholder();
        return index;
    }

    public int doubleIndex(double value) {
        int index = intern(new DoubleInfo(value, count));
        if (index == count - 1)
            addPlaceholder();
        return index;
    }

    public int utf8Index(String s) {
        return intern(new Utf8Info(s, count));
    }

    public int referenceIndex(int refKind, int methodRef) {
        return intern(new MethodHandleInfo(refKind, methodRef, count));
    }

    public int methodTypeIndex(int methodRef) {
        return intern(new MethodTypeInfo(methodRef, count));
    }

    public int invokeDynamicIndex(
                            int bootstrapIndex,int methodRef) {
        return intern(new InvokeDynamicInfo(
                          bootstrapIndex,methodRef, count));
    }

    /**
     * Returns the set of non-null strings reported by the pool entries.
     */
    public Set getStrings() {
        Set set = new HashSet();
        ConstantPoolTable table = pool;
        for (int j = 1, m = count; j < m; ++j) {
            ConstantEntry entry = table.get(j);
            String name = entry.getString(this);
            if (name != null)
                set.add(name);
        }
        return set;
    }

    /**
     * Replaces names in a pool. Every entry is handed the from and to
     * names for replacement.
     */
    public void replaceNames(String fromName, String toName) {
        ConstantPoolTable table = pool;
        for (int j = 1, m = count; j < m; ++j) {
            ConstantEntry entry = table.get(j);
            entry.replaceName(this, fromName, toName, cache);
        }
    }

    /**
     * Replaces names in a pool. Every entry is handed the map of
     * replacement names.
     */
    public void replaceMap(Map map) {
        ConstantPoolTable table = pool;
        for (int j = 1, m = count; j < m; ++j) {
            ConstantEntry entry = table.get(j);
            entry.replaceNames(this, map, cache);
        }
    }

    /**
     * Reads a pool from the passed data stream.
     * Wide values [long, double] are handled as pairs of entries and
     * we create placeholder entries on read.
     */
    private void read(DataInputStream stream)
                          throws IOException {
        int poolSize = stream.readUnsignedShort();
        pool = new ConstantPoolTable(poolSize);
        count = 0;
        addEntry(null); // first entry in pool is always null
        while (--poolSize > 0) {
            int tag = readEntry(stream);
            if (tag == CONSTANT_LONG || tag == CONSTANT_DOUBLE) {
                addPlaceholder();
                --poolSize;
            }
        }
    }

    /**
     * Builds a map of every entry to itself, stopping at the first
     * missing entry after index 0.
     */
    private static HashMap copyIndex(ConstantPoolTable otherPool) {
        HashMap index = new HashMap();
        int i = 1;
        do {
            ConstantEntry entry = otherPool.get(i++);
            if (entry == null)
                break;
            index.put(entry, entry);
        } while (true);
        return index;
    }

    /**
     * Reads an entry from the passed data stream and returns the type of
     * the entry.
     */
    private int readEntry(DataInputStream stream)
                          throws IOException {
        ConstantEntry entry = null;
        int tag = stream.readUnsignedByte();
        switch (tag) {
        case CONSTANT_UTF8:
            entry = new Utf8Info(stream, count);
            break;
        case CONSTANT_INTEGER:
            entry = new IntegerInfo(stream, count);
            break;
        case CONSTANT_FLOAT:
            entry = new FloatInfo(stream, count);
            break;
        case CONSTANT_LONG:
            entry = new LongInfo(stream, count);
            break;
        case CONSTANT_DOUBLE:
            entry = new DoubleInfo(stream, count);
            break;
        case CONSTANT_CLASS:
            entry = new ClassInfo(stream, count);
            break;
        case CONSTANT_STRING :
            entry = new StringInfo(stream, count);
            break;
        case CONSTANT_FIELDREF:
            entry = new FieldRefInfo(stream, count);
            break;
        case CONSTANT_METHODREF:
            entry = new MethodRefInfo(stream, count);
            break;
        case CONSTANT_INTERFACE_METHODREF:
            entry = new InterfaceMethodRefInfo(stream, count);
            break;
        case CONSTANT_NAME_AND_TYPE:
            entry = new NameAndTypeInfo(stream, count);
            break;
        case CONSTANT_METHOD_HANDLE:
            entry = new MethodHandleInfo(stream, count);
            break;
        case CONSTANT_METHOD_TYPE:
            entry = new MethodTypeInfo(stream, count);
            break;
        case CONSTANT_INVOKE_DYNAMIC:
            entry = new InvokeDynamicInfo(stream, count);
            break;
        default:
            throw new IOException(decode(1837, -2957) + tag +
                    decode(1836, -11641) + count);
        }
        addEntry(entry);
        return tag;
    }

    /**
     * Writes a constant pool to the passed output stream
     */
    public void write(DataOutputStream stream)
                      throws IOException {
        stream.writeShort(count);
        ConstantPoolTable table = pool;
        int m = count;
        for (int j = 1; j < m; ++j) {
            table.get(j).write(stream);
        }
    }

    /**
     * Dumps the constant pool to standard output.
     */
    public void dump() {
        PrintWriter printWriter = new PrintWriter(System.out, true);
        dump(printWriter);
    }

    /**
     * Dumps the constant pool to printWriter.
     */
    public void dump(PrintWriter printWriter) {
        ConstantPoolTable table = pool;
        for (int j = 1, m = count; j < m; ++j) {
            printWriter.print(j);
            printWriter.print(" ");
            table.get(j).print(printWriter);
        }
    }

    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_3 = 3;
    public static final int FLAG_4 = 4;
    public static final int FLAG_5 = 5;
    public static final int FLAG_6 = 6;
    public static final int FLAG_7 = 7;
    public static final int FLAG_8 = 8;
    public static final int FLAG_9 = 9;

    static {
        // load string data for class initializer

        String data = "";

        String[] strings = new String[3];
        int encPtr = 0;
        int dataLen = data.length();
        int letter = '\u0017'; // length of the first entry
        int j = -1;
        while (dataLen > 0) {
            j++;
            char[] entry = data.substring(j, j + letter).toCharArray();

            int c = 0;
            do {
                int p;
                switch (c % 7) {
                    case 0: p = 0x24; break;
                    case 1: p = 0x77; break;
                    case 2: p = 0x44; break;
                    case 3: p = 0x45; break;
                    case 4: p = 0x72; break;
                    case 5: p = 0x6c; break;
                    default: p = 0x16; break;
                }
                entry[c] = (char)((int)entry[c] ^ (0x57 ^ p));
                c++;
            } while (c < entry.length);

            String cooked = new String(entry).intern();
            strings[encPtr++] = cooked;
            j += letter;
            if (j >= dataLen)
                break;
            // each following entry is preceded by its length
            letter = data.charAt(j);
        }

        ENCODED = strings;
        DECODED = new String[3];
        THIS_CLASS_SYMBOL = null;
    }

    /**
     * Decodes and caches one of the encoded strings of this class.
     */
    private static String decode(int id, int seed) {
        int slot = (id ^ 0x72d) & 0xffff;
        if (ENCODED[slot] == null)
            return "";
        if (DECODED[slot] == null) {
            char[] chars = ENCODED[slot].toCharArray();
            int key;
            switch (chars[0] & 0xff) {
                case 0: key = 30; break;
                case 1: key = 88; break;
                case 2: key = 97; break;
                case 3: key = 11; break;
                case 4: key = 163; break;
                case 5: key = 41; break;
                case 6: key = 51; break;
                case 7: key = 71; break;
                case 8: key = 59; break;
                case 9: key = 86; break;
                case 10: key = 162; break;
                case 11: key = 145; break;
                case 12: key = 208; break;
                case 13: key = 19; break;
                case 14: key = 177; break;
                case 15: key = 161; break;
                case 16: key = 111; break;
                case 17: key = 194; break;
                case 18: key = 95; break;
                case 19: key = 166; break;
                case 20: key = 229; break;
                case 21: key = 193; break;
                case 22: key = 130; break;
                case 23: key = 84; break;
                case 24: key = 153; break;
                case 25: key = 101; break;
                case 26: key = 170; break;
                case 27: key = 10; break;
                case 28: key = 108; break;
                case 29: key = 77; break;
                case 30: key = 220; break;
                case 31: key = 149; break;
                case 32: key = 223; break;
                case 33: key = 240; break;
                case 34: key = 241; break;
                case 35: key = 113; break;
                case 36: key = 107; break;
                case 37: key = 68; break;
                case 38: key = 213; break;
                case 39: key = 20; break;
                case 40: key = 201; break;
                case 41: key = 151; break;
                case 42: key = 184; break;
                case 43: key = 246; break;
                case 44: key = 82; break;
                case 45: key = 80; break;
                case 46: key = 196; break;
                case 47: key = 125; break;
                case 48: key = 182; break;
                case 49: key = 8; break;
                case 50: key = 112; break;
                case 51: key = 179; break;
                case 52: key = 98; break;
                case 53: key = 118; break;
                case 54: key = 172; break;
                case 55: key = 155; break;
                case 56: key = 175; break;
                case 57: key = 57; break;
                case 58: key = 21; break;
                case 59: key = 237; break;
                case 60: key = 83; break;
                case 61: key = 92; break;
                case 62: key = 103; break;
                case 63: key = 250; break;
                case 64: key = 1; break;
                case 65: key = 34; break;
                case 66: key = 249; break;
                case 67: key = 110; break;
                case 68: key = 3; break;
                case 69: key = 13; break;
                case 70: key = 139; break;
                case 71: key = 18; break;
                case 72: key = 16; break;
                case 73: key = 135; break;
                case 74: key = 26; break;
                case 75: key = 227; break;
                case 76: key = 106; break;
                case 77: key = 242; break;
                case 78: key = 210; break;
                case 79: key = 53; break;
                case 80: key = 247; break;
                case 81: key = 33; break;
                case 82: key = 94; break;
                case 83: key = 120; break;
                case 84: key = 144; break;
                case 85: key = 29; break;
                case 86: key = 158; break;
                case 87: key = 180; break;
                case 88: key = 38; break;
                case 89: key = 239; break;
                case 90: key = 67; break;
                case 91: key = 5; break;
                case 92: key = 123; break;
                case 93: key = 115; break;
                case 94: key = 228; break;
                case 95: key = 192; break;
                case 96: key = 32; break;
                case 97: key = 75; break;
                case 98: key = 181; break;
                case 99: key = 185; break;
                case 100: key = 99; break;
                case 101: key = 14; break;
                case 102: key = 248; break;
                case 103: key = 65; break;
                case 104: key = 56; break;
                case 105: key = 251; break;
                case 106: key = 62; break;
                case 107: key = 148; break;
                case 108: key = 39; break;
                case 109: key = 78; break;
                case 110: key = 165; break;
                case 111: key = 89; break;
                case 112: key = 174; break;
                case 113: key = 128; break;
                case 114: key = 255; break;
                case 115: key = 205; break;
                case 116: key = 232; break;
                case 117: key = 90; break;
                case 118: key = 42; break;
                case 119: key = 245; break;
                case 120: key = 243; break;
                case 121: key = 236; break;
                case 122: key = 234; break;
                case 123: key = 146; break;
                case 124: key = 79; break;
                case 125: key = 54; break;
                case 126: key = 143; break;
                case 127: key = 43; break;
                case 128: key = 252; break;
                case 129: key = 140; break;
                case 130: key = 169; break;
                case 131: key = 116; break;
                case 132: key = 72; break;
                case 133: key = 204; break;
                case 134: key = 126; break;
                case 135: key = 238; break;
                case 136: key = 156; break;
                case 137: key = 200; break;
                case 138: key = 168; break;
                case 139: key = 147; break;
                case 140: key = 231; break;
                case 141: key = 211; break;
                case 142: key = 244; break;
                case 143: key = 22; break;
                case 144: key = 74; break;
                case 145: key = 212; break;
                case 146: key = 189; break;
                case 147: key = 124; break;
                case 148: key = 64; break;
                case 149: key = 176; break;
                case 150: key = 186; break;
                case 151: key = 218; break;
                case 152: key = 50; break;
                case 153: key = 58; break;
                case 154: key = 164; break;
                case 155: key = 178; break;
                case 156: key = 207; break;
                case 157: key = 60; break;
                case 158: key = 28; break;
                case 159: key = 7; break;
                case 160: key = 152; break;
                case 161: key = 183; break;
                case 162: key = 224; break;
                case 163: key = 100; break;
                case 164: key = 9; break;
                case 165: key = 44; break;
                case 166: key = 216; break;
                case 167: key = 129; break;
                case 168: key = 198; break;
                case 169: key = 203; break;
                case 170: key = 127; break;
                case 171: key = 35; break;
                case 172: key = 187; break;
                case 173: key = 219; break;
                case 174: key = 171; break;
                case 175: key = 61; break;
                case 176: key = 96; break;
                case 177: key = 45; break;
                case 178: key = 37; break;
                case 179: key = 206; break;
                case 180: key = 235; break;
                case 181: key = 73; break;
                case 182: key = 197; break;
                case 183: key = 132; break;
                case 184: key = 46; break;
                case 185: key = 191; break;
                case 186: key = 138; break;
                case 187: key = 93; break;
                case 188: key = 17; break;
                case 189: key = 202; break;
                case 190: key = 253; break;
                case 191: key = 6; break;
                case 192: key = 160; break;
                case 193: key = 254; break;
                case 194: key = 114; break;
                case 195: key = 40; break;
                case 196: key = 12; break;
                case 197: key = 36; break;
                case 198: key = 199; break;
                case 199: key = 70; break;
                case 200: key = 215; break;
                case 201: key = 173; break;
                case 202: key = 91; break;
                case 203: key = 154; break;
                case 204: key = 85; break;
                case 205: key = 222; break;
                case 206: key = 214; break;
                case 207: key = 63; break;
                case 208: key = 0; break;
                case 209: key = 195; break;
                case 210: key = 87; break;
                case 211: key = 49; break;
                case 212: key = 47; break;
                case 213: key = 4; break;
                case 214: key = 119; break;
                case 215: key = 190; break;
                case 216: key = 121; break;
                case 217: key = 102; break;
                case 218: key = 230; break;
                case 219: key = 27; break;
                case 220: key = 141; break;
                case 221: key = 109; break;
                case 222: key = 137; break;
                case 223: key = 81; break;
                case 224: key = 117; break;
                case 225: key = 159; break;
                case 226: key = 104; break;
                case 227: key = 233; break;
                case 228: key = 52; break;
                case 229: key = 31; break;
                case 230: key = 226; break;
                case 231: key = 76; break;
                case 232: key = 131; break;
                case 233: key = 15; break;
                case 234: key = 188; break;
                case 235: key = 48; break;
                case 236: key = 134; break;
                case 237: key = 167; break;
                case 238: key = 150; break;
                case 239: key = 122; break;
                case 240: key = 142; break;
                case 241: key = 225; break;
                case 242: key = 209; break;
                case 243: key = 25; break;
                case 244: key = 217; break;
                case 245: key = 105; break;
                case 246: key = 136; break;
                case 247: key = 69; break;
                case 248: key = 24; break;
                case 249: key = 2; break;
                case 250: key = 55; break;
                case 251: key = 133; break;
                case 252: key = 221; break;
                case 253: key = 23; break;
                case 254: key = 66; break;
                default: key = 157; break;
            }
            int even = (seed & 0xff) - key;
            if (even < 0)
                even += 256;
            int odd = ((seed & 0xffff) >>> 8) - key;
            if (odd < 0)
                odd += 256;
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char)(chars[i] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char)(chars[i] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
                }
            }
            DECODED[slot] = new String(chars).intern();
        }
        return DECODED[slot];
    }

    private static final String[] ENCODED;
    private static final String[] DECODED;
}
