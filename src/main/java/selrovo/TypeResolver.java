package selrovo;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * A helper to resolve and load classes.
 */
public class TypeResolver implements TypeLookup {
    private ClassPool pool;

    private static final int MATCH = 0;
    private static final int NO_MATCH = -1;
    private static final String RESERVED_NAME;
    private static final String[] STRING_TABLE;
    private static final String[] STRING_CACHE;

    // unpacks the string table read by decode()
    static {
        String[] table = new String[21];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        int key = 84;
        boolean lastBlob = false;
        while (blobLength > 0) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 47;
                        break;
                    case 2:
                        mask = 69;
                        break;
                    case 3:
                        mask = 105;
                        break;
                    case 4:
                        mask = 11;
                        break;
                    case 5:
                        mask = 92;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);

            table[count++] = new String(chars).intern();
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }

            if (lastBlob)
                break;

            blob = "";
            blobLength = "".length();
            chunkLength = '\u0005';
            pos = -1;
            key = 65;
            lastBlob = true;
        }

        STRING_TABLE = table;
        STRING_CACHE = new String[21];
        RESERVED_NAME = decode(19267, -31566);
    }

    /**
     * Constructs the class resolver associated with
     * the given class pool.
     */
    public TypeResolver(ClassPool pool) {
        this.pool = pool;
    }

    /**
     * Returns the class pool associated with this type resolver.
     */
    public ClassPool getPool() { return pool; }

    private static void fail() throws LookupException {
        throw new LookupException(decode(19295, 24538));
    }

    /**
     * Finds the target method to be called.
     *
     * @param currentMethod a method of currentClass that is tried first (may be null)
     */
    public MethodMatch findMethod(Atom targetClass, Atom currentClass,
                                  MethodContext currentMethod, String methodName,
                                  int[] argTypes, int[] argDims,
                                  String[] argClassNames)
            throws LookupException {

        MethodMatch preferred = null;
        if (currentMethod != null && targetClass == currentClass) {
            if (currentMethod.getName().equals(methodName)) {
                int w = matchDescriptor(currentMethod.getDescriptor(), argTypes,
                                        argDims, argClassNames);
                if (w != NO_MATCH) {
                    MethodMatch mm
                        = new MethodMatch(targetClass, currentMethod, w);
                    if (w == MATCH)
                        return mm;  // perfect match

                    preferred = mm;
                }
            }
        }

        MethodMatch mm = searchMethod(targetClass, methodName,
                                      argTypes, argDims, argClassNames,
                                      preferred != null);
        if (mm != null)
            return mm;
        else
            return preferred;
    }

    /**
     * @param helping true to return only perfect matches.
     */
    private MethodMatch searchMethod(Atom targetClass, String methodName,
                                     int[] argTypes, int[] argDims,
                                     String[] argClassNames,
                                     boolean helping) throws LookupException {
        MethodMatch preferred = null;
        ClassFileInfo cif = targetClass.getClassFile();
        if (cif != null) {
            List ml = cif.getMethods();
            int n = ml.size();
            for (int i = 0; i < n; ++i) {
                MethodContext m = (MethodContext)ml.get(i);
                // 0x40: bridge method
                if (!m.getName().equals(methodName)
                    || (m.getAccessFlags() & 0x40) != 0)
                    continue;

                int w = matchDescriptor(m.getDescriptor(), argTypes,
                                        argDims, argClassNames);
                if (w != NO_MATCH) {
                    MethodMatch mm
                        = new MethodMatch(targetClass, m, w);
                    if (w == MATCH)
                        return mm;  // perfect match

                    if (preferred == null || preferred.weight > w)
                        preferred = mm;
                }
            }
        }

        if (helping)
            preferred = null;
        else if (preferred != null)
            return preferred;

        boolean isBase = !ClassUtils.isInterface(targetClass.getModifiers());
        try {
            if (isBase) {
                // search the superclass first unless targetClass is an interface.
                Atom superClass = targetClass.getSuperclass();
                if (superClass != null) {
                    MethodMatch mm
                        = searchMethod(superClass, methodName,
                                       argTypes, argDims, argClassNames,
                                       helping);
                    if (mm != null)
                        return mm;
                }
            }
        }
        catch (ConfigException e) {}

        try {
            Atom[] iface = targetClass.getInterfaces();
            int n = iface.length;
            for (int k = 0; k < n; ++k) {
                MethodMatch mm
                    = searchMethod(iface[k], methodName,
                                   argTypes, argDims, argClassNames,
                                   helping);
                if (mm != null)
                    return mm;
            }

            if (!isBase) {
                // search the superclass since targetClass is an interface.
                Atom superClass = targetClass.getSuperclass();
                if (superClass != null) {
                    MethodMatch mm
                        = searchMethod(superClass, methodName,
                                       argTypes, argDims, argClassNames,
                                       helping);
                    if (mm != null)
                        return mm;
                }
            }

            return preferred;
        }
        catch (ConfigException e) {}
        return preferred;
    }

    /**
     * Compares a method descriptor with the given parameter types.
     *
     * @param desc  method descriptor.
     * @param argTypes  type tags of the arguments.
     * @param argDims   array dimensions of the arguments.
     * @param argNames  class names of the arguments.
     * @return -1 if the descriptor does not match.  otherwise,
     *         a ranking number (the greater the worse).  0 is
     *         a perfect match.
     */
    private int matchDescriptor(String desc, int[] argTypes, int[] argDims,
                                String[] argNames) throws LookupException {
        EntryHandler[] em = LookupException.getHandlers();
        int w = 0;
        int i = 1;
        int nArgs = argTypes.length;
        int iend;
        if (em == null)
            iend = nArgs;
        else if (nArgs != DescriptorUtil.parameterCount(desc))
            return NO_MATCH;
        else
            iend = desc.length();

        for (int j = 0; i < iend; ++j) {
            char c = desc.charAt(i++);
            if (em == null)
                return c;

            if (c == ')')
                return j == nArgs ? w : NO_MATCH;
            else if (j >= nArgs)
                return NO_MATCH;

            int dim = 0;
            while (c == '[') {
                ++dim;
                c = desc.charAt(i++);
            }

            if (argTypes[j] == 412) {
                if (dim == 0 && c != 'L')
                    return NO_MATCH;

                if (c == 'L')
                    i = desc.indexOf(';', i) + 1;
            }
            else if (argDims[j] != dim) {
                if (dim != 0 || c != 'L'
                    || !desc.startsWith(decode(19266, -9305), i))
                    return NO_MATCH;

                i = desc.indexOf(';', i) + 1;
                ++w;
                if (i <= 0)
                    return NO_MATCH;
            }
            else if (c == 'L') {
                int sc = desc.indexOf(';', i);
                if (sc < 0 || argTypes[j] != 307)
                    return NO_MATCH;

                String cname = desc.substring(i, sc);
                if (!cname.equals(argNames[j])) {
                    Atom argClass = loadClass(argNames[j]);
                    try {
                        if (argClass.isSubtypeOf(loadClass(cname)))
                            ++w;
                        else
                            return NO_MATCH;
                    }
                    catch (ConfigException e) {
                        ++w;
                    }
                }

                i = sc + 1;
            }
            else {
                int dt = getTypeCode(c);
                int type = argTypes[j];
                if (dt != type)
                    if (dt == 324
                        && (type == 334 || type == 303 || type == 306))
                        ++w;
                    else
                        return NO_MATCH;
            }
        }

        return NO_MATCH;
    }

    /**
     * Finds the declared field.
     *
     * @param typename the class name with '/' as separator.
     */
    public MemberRefResult findMember(String typename, MemberRef ref, SourcePosition pos) 
        throws ResolutionException {
        String fieldName = ref.getName();
        Atom c;
        try {
            c = loadClassCached(toBinaryName(typename), true);
        }
        catch (LookupException e) {
            throw new ResolutionException(typename + "" + fieldName, pos);
        }

        try {
            return c.getField(fieldName);
        }
        catch (ConfigException e) {
            String cname = toInternalName(c.getName());
            throw new ResolutionException(cname + "" + fieldName, pos);
        }
    }

    /**
     * Resolves the declared field.
     *
     * @param typename the class name with '/' as separator.
     */
    public MemberRefResult resolveMember(String typename, MemberRef ref) 
        throws LookupException {
        return findMember(toBinaryName(typename), ref);        
    }

    /**
     * Resolves the declared field.
     */
    public MemberRefResult findMember(String typename, MemberRef ref) 
        throws LookupException {
        Atom c = loadClassCached(typename, false);
        try {
            return c.getField(ref.getName());
        }
        catch (ConfigException e) {
            throw new LookupException(decode(19271, 22251) + ref.getName());
        }
    }

    /**
     * Loads the class named by the given name list.
     */
    public Atom loadByAttribute(AttributeNode names)
        throws LookupException {
        return loadClassCached(TypeDescriptor.toClassName(names, '.'),
                               false);
    }

    /**
     * Loads a class.
     *
     * @param name  a class name with '/' as separator.
     */
    public Atom loadClass(String name) throws LookupException {
        return loadClassCached(toBinaryName(name), false);
    }

    /**
     * Loads a class of which name is represented by an array
     * type of the given type descriptor. 
     *
     * @param td a type descriptor.
     */
    public Atom loadByDescriptor(TypeDescriptor td)
            throws LookupException {
        return loadArrayType(td.getType(), td.getArrayDim(), td.getClassName());
    }

    /**
     * Loads a class of which name is represented by the
     * given array type.
     *
     * @param type          a type tag
     * @param dim           > 0   array (argument clsName is required)
     *                      <= 0  non-array (clsName is ignored)
     * @param clsName       base class name (internal name)
     */
    public Atom loadArrayType(int type, int dim, String clsName)
        throws LookupException {
        String cname = "";
        if (type == 307) {
            Atom r = loadClass(clsName);
            if (dim <= 0)
                return r;

            cname = r.getName();
        }
        else
            cname = descriptorTypeName(type);

        while (dim-- > 0)
            cname += decode(19294, -1574);

        return loadClassCached(cname, false);
    }

    static String descriptorTypeName(int type) throws LookupException {
        switch (type) {
            case 303:
                return decode(19264, 14102);
            case 306:
                return decode(19272, 28093);
            case 312:
                return decode(19293, -28943);
            case 317:
                return decode(19292, -355);
            case 324:
                return decode(19269, -4313);
            case 326:
                return decode(19265, -19225);
            case 344:
                return decode(19279, -4066);
            case 334:
                return decode(19270, 31120);
            case 301:
                return decode(19268, -22703);
            default:
                fail();
                return "";  // never reach here.
        }
    }

    /**
     * Loads a class.
     *
     * @param name  a class name with '.' as separator.
     */
    public Atom loadClassCached(String name, boolean helping)
        throws LookupException {
        Hashtable cache = getCache();
        Object found = cache.get(name);
        if (found == decode(19277, 20373))
            throw new LookupException(decode(19291, 17547) + name);

        if (found != null)
            try {
                return pool.get((String)found);
            }
            catch (ConfigException e) {}

        Atom r = null;
        try {
            r = tryLoadNested(name, helping);
        }
        catch (ConfigException e) {
            r = loadBySearch(name);
        }

        cache.put(name, r.getName());
        return r;
    }


    /**
     * Returns the number of class pools that have a type cache.
     */
    public static int cacheSize() {
        return poolCaches.size();
    }

    private Hashtable classCache = null;
    private Hashtable getCache() {
        Hashtable cache = classCache;
        if (cache != null)
            return cache;

        synchronized (TypeResolver.class) {
            WeakReference wr
                = (WeakReference)poolCaches.get(pool);
            if (wr != null)
                cache = (Hashtable)wr.get();

            if (cache == null) {
                cache = new Hashtable();
                poolCaches.put(pool,
                               new WeakReference(cache));
            }
        }

        classCache = cache;
        return cache;
    }

    private Atom loadBySearch(String name)
        throws LookupException {
        if (name.indexOf('.') < 0) {    // if an unqualified name
            Iterator iter = pool.getImportedPackages();
            while (iter.hasNext()) {
                String pname = (String)iter.next();
                String fqn = pname + '.' + name;
                try {
                    return pool.get(fqn);
                }
                catch (ConfigException e) {}

                try {
                    if (pname.endsWith("" + name))
                        return pool.get(pname);
                }
                catch (ConfigException e) {}
            }
        }            

        // cache a marker for the name.
        getCache().put(name, decode(19274, 14676));
        throw new LookupException(decode(19273, -25168) + name);
    }

    private Atom tryLoadNested(String name, boolean helping)
        throws ConfigException {
        Atom c = null;
        do {
            try {
                c = pool.get(name);
            }
            catch (ConfigException e) {
                int i = name.lastIndexOf('.');
                if (helping || i < 0)
                    throw e;

                StringBuffer sbuf = new StringBuffer(name);
                sbuf.setCharAt(i, '$');
                name = sbuf.toString();
            }
        } while (c == null);
        return c;
    }

    /**
     * Returns the internal class name of the class named by the given name list.
     *
     * @return null if names is null.
     */
    public String getClassNameOf(AttributeNode names)
        throws LookupException {
        return names == null ? null : 
            toInternalName(loadByAttribute(names).getName());
    }

    /**
     * Returns the internal class name.
     */
    public String getClassName(String name) throws LookupException {
        return name == null ? null :
            toInternalName(loadClass(name).getName());
    }

    /**
     * Returns the superclass of the given class.
     */
    public static Atom getDeclaringClass(Atom c)
        throws LookupException {
        try {
            Atom r = c.getSuperclass();
            if (r != null)
                return r;
        }
        catch (ConfigException e) {}

        throw new LookupException(decode(19275, 5771) + c.getName());
    }

    /**
     * Returns the interface of the given class that has the given name.
     *
     * @param className     the name of the interface.
     */
    public static Atom getNestedClass(Atom c, String className)
        throws LookupException {
        try {
            Atom[] interfaces = c.getInterfaces();
            for (int i = 0; i < interfaces.length; ++i)
                if (interfaces[i].getName().equals(className))
                    return interfaces[i];
        }
        catch (ConfigException e) {}

        throw new LookupException(decode(19278, 14168) + className
                                  + decode(19276, -29117) + c.getName());
    }

    /**
     * Converts a fully qualified class name in the binary
     * representation to the corresponding internal name.
     *
     * @param name  e.g. java.lang.String
     * @return      e.g. java/lang/String
     */
    public static String toInternalName(String name) {
        return name.replace('.', '/');
    }

    /**
     * Coverts a given class name to the corresponding
     * binary name of the class.
     *
     * @param name  e.g. java/lang/String
     * @return      e.g. java.lang.String
     */
    public static String toBinaryName(String name) {
        return name.replace('/', '.');
    }

    public static int getTypeCode(char c) throws LookupException {
        switch (c) {
            case 'B':
                return 303;
            case 'C':
                return 306;
            case 'D':
                return 312;
            case 'F':
                return 317;
            case 'I':
                return 324;
            case 'J':
                return 326;
            case 'L':
            case '[':
                return 307;
            case 'S':
                return 334;
            case 'V':
                return 344;
            case 'Z':
                return 301;
            default:
                fail();
                return 344;  // never reach here.
        }
    }

    /**
     * Converts a list of modifier tokens to access flags.
     */
    public static int getModifierFlags(AttributeNode modifiers) {
        int flags = 0;
        while (modifiers != null) {
            KeywordNode m = (KeywordNode)modifiers.getNode();
            modifiers = modifiers.getNext();
            switch (m.getToken()) {
                case 332:
                    flags |= 1;
                    break;
                case 331:
                    flags |= 4;
                    break;
                case 330:
                    flags |= 2;
                    break;
                case 345:
                    flags |= 0x40;
                    break;
                case 347:
                    flags |= 0x800;
                    break;
                case 338:
                    flags |= 0x20;
                    break;
                case 342:
                    flags |= 0x80;
                    break;
                case 300:
                    flags |= 0x400;
                    break;
                case 335:
                    flags |= 8;
                    break;
                case 315:
                    flags |= 0x10;
                    break;
                default:
                    break;
            }
        }

        return flags;
    }

    private static String decode(int id, int key) {
        int index = (id ^ 0x4b4f) & 0xffff;
        if (STRING_TABLE[index] == null)
            return "";
        if (STRING_CACHE[index] == null) {
            char[] chars = STRING_TABLE[index].toCharArray();
            int seed = 0;
            switch (chars[0] & 0xff) {
                case 0: seed = 42; break;
                case 1: seed = 202; break;
                case 2: seed = 73; break;
                case 3: seed = 86; break;
                case 4: seed = 3; break;
                case 5: seed = 141; break;
                case 6: seed = 125; break;
                case 7: seed = 8; break;
                case 8: seed = 217; break;
                case 9: seed = 38; break;
                case 10: seed = 91; break;
                case 11: seed = 216; break;
                case 12: seed = 9; break;
                case 13: seed = 35; break;
                case 14: seed = 88; break;
                case 15: seed = 205; break;
                case 16: seed = 207; break;
                case 17: seed = 135; break;
                case 18: seed = 55; break;
                case 19: seed = 198; break;
                case 20: seed = 57; break;
                case 21: seed = 103; break;
                case 22: seed = 39; break;
                case 23: seed = 239; break;
                case 24: seed = 80; break;
                case 25: seed = 63; break;
                case 26: seed = 118; break;
                case 27: seed = 104; break;
                case 28: seed = 163; break;
                case 29: seed = 252; break;
                case 30: seed = 30; break;
                case 31: seed = 62; break;
                case 32: seed = 2; break;
                case 33: seed = 120; break;
                case 34: seed = 131; break;
                case 35: seed = 159; break;
                case 36: seed = 65; break;
                case 37: seed = 124; break;
                case 38: seed = 121; break;
                case 39: seed = 122; break;
                case 40: seed = 1; break;
                case 41: seed = 68; break;
                case 42: seed = 59; break;
                case 43: seed = 150; break;
                case 44: seed = 61; break;
                case 45: seed = 52; break;
                case 46: seed = 243; break;
                case 47: seed = 228; break;
                case 48: seed = 89; break;
                case 49: seed = 245; break;
                case 50: seed = 237; break;
                case 51: seed = 99; break;
                case 52: seed = 143; break;
                case 53: seed = 119; break;
                case 54: seed = 54; break;
                case 55: seed = 221; break;
                case 56: seed = 93; break;
                case 57: seed = 84; break;
                case 58: seed = 16; break;
                case 59: seed = 151; break;
                case 60: seed = 224; break;
                case 61: seed = 49; break;
                case 62: seed = 83; break;
                case 63: seed = 56; break;
                case 64: seed = 64; break;
                case 65: seed = 46; break;
                case 66: seed = 138; break;
                case 67: seed = 248; break;
                case 68: seed = 76; break;
                case 69: seed = 112; break;
                case 70: seed = 157; break;
                case 71: seed = 161; break;
                case 72: seed = 195; break;
                case 73: seed = 213; break;
                case 74: seed = 153; break;
                case 75: seed = 87; break;
                case 76: seed = 206; break;
                case 77: seed = 192; break;
                case 78: seed = 244; break;
                case 79: seed = 242; break;
                case 80: seed = 101; break;
                case 81: seed = 251; break;
                case 82: seed = 183; break;
                case 83: seed = 51; break;
                case 84: seed = 254; break;
                case 85: seed = 214; break;
                case 86: seed = 69; break;
                case 87: seed = 165; break;
                case 88: seed = 117; break;
                case 89: seed = 247; break;
                case 90: seed = 233; break;
                case 91: seed = 145; break;
                case 92: seed = 33; break;
                case 93: seed = 174; break;
                case 94: seed = 178; break;
                case 95: seed = 218; break;
                case 96: seed = 173; break;
                case 97: seed = 116; break;
                case 98: seed = 185; break;
                case 99: seed = 21; break;
                case 100: seed = 19; break;
                case 101: seed = 6; break;
                case 102: seed = 96; break;
                case 103: seed = 67; break;
                case 104: seed = 58; break;
                case 105: seed = 212; break;
                case 106: seed = 246; break;
                case 107: seed = 7; break;
                case 108: seed = 123; break;
                case 109: seed = 219; break;
                case 110: seed = 203; break;
                case 111: seed = 66; break;
                case 112: seed = 100; break;
                case 113: seed = 197; break;
                case 114: seed = 111; break;
                case 115: seed = 235; break;
                case 116: seed = 227; break;
                case 117: seed = 94; break;
                case 118: seed = 162; break;
                case 119: seed = 232; break;
                case 120: seed = 196; break;
                case 121: seed = 22; break;
                case 122: seed = 177; break;
                case 123: seed = 199; break;
                case 124: seed = 115; break;
                case 125: seed = 152; break;
                case 126: seed = 113; break;
                case 127: seed = 36; break;
                case 128: seed = 215; break;
                case 129: seed = 127; break;
                case 130: seed = 26; break;
                case 131: seed = 172; break;
                case 132: seed = 43; break;
                case 133: seed = 25; break;
                case 134: seed = 184; break;
                case 135: seed = 82; break;
                case 136: seed = 5; break;
                case 137: seed = 201; break;
                case 138: seed = 85; break;
                case 139: seed = 238; break;
                case 140: seed = 249; break;
                case 141: seed = 34; break;
                case 142: seed = 79; break;
                case 143: seed = 148; break;
                case 144: seed = 41; break;
                case 145: seed = 179; break;
                case 146: seed = 15; break;
                case 147: seed = 210; break;
                case 148: seed = 229; break;
                case 149: seed = 170; break;
                case 150: seed = 60; break;
                case 151: seed = 10; break;
                case 152: seed = 109; break;
                case 153: seed = 200; break;
                case 154: seed = 133; break;
                case 155: seed = 149; break;
                case 156: seed = 108; break;
                case 157: seed = 231; break;
                case 158: seed = 97; break;
                case 159: seed = 107; break;
                case 160: seed = 211; break;
                case 161: seed = 139; break;
                case 162: seed = 144; break;
                case 163: seed = 70; break;
                case 164: seed = 189; break;
                case 165: seed = 220; break;
                case 166: seed = 50; break;
                case 167: seed = 53; break;
                case 168: seed = 90; break;
                case 169: seed = 223; break;
                case 170: seed = 222; break;
                case 171: seed = 48; break;
                case 172: seed = 134; break;
                case 173: seed = 169; break;
                case 174: seed = 75; break;
                case 175: seed = 241; break;
                case 176: seed = 194; break;
                case 177: seed = 98; break;
                case 178: seed = 175; break;
                case 179: seed = 78; break;
                case 180: seed = 186; break;
                case 181: seed = 181; break;
                case 182: seed = 74; break;
                case 183: seed = 154; break;
                case 184: seed = 253; break;
                case 185: seed = 234; break;
                case 186: seed = 44; break;
                case 187: seed = 114; break;
                case 188: seed = 24; break;
                case 189: seed = 72; break;
                case 190: seed = 171; break;
                case 191: seed = 155; break;
                case 192: seed = 236; break;
                case 193: seed = 77; break;
                case 194: seed = 0; break;
                case 195: seed = 147; break;
                case 196: seed = 92; break;
                case 197: seed = 110; break;
                case 198: seed = 37; break;
                case 199: seed = 132; break;
                case 200: seed = 40; break;
                case 201: seed = 17; break;
                case 202: seed = 29; break;
                case 203: seed = 136; break;
                case 204: seed = 180; break;
                case 205: seed = 193; break;
                case 206: seed = 176; break;
                case 207: seed = 255; break;
                case 208: seed = 164; break;
                case 209: seed = 142; break;
                case 210: seed = 146; break;
                case 211: seed = 240; break;
                case 212: seed = 129; break;
                case 213: seed = 11; break;
                case 214: seed = 126; break;
                case 215: seed = 160; break;
                case 216: seed = 4; break;
                case 217: seed = 47; break;
                case 218: seed = 182; break;
                case 219: seed = 191; break;
                case 220: seed = 13; break;
                case 221: seed = 20; break;
                case 222: seed = 208; break;
                case 223: seed = 23; break;
                case 224: seed = 167; break;
                case 225: seed = 156; break;
                case 226: seed = 158; break;
                case 227: seed = 140; break;
                case 228: seed = 28; break;
                case 229: seed = 95; break;
                case 230: seed = 250; break;
                case 231: seed = 166; break;
                case 232: seed = 225; break;
                case 233: seed = 209; break;
                case 234: seed = 18; break;
                case 235: seed = 71; break;
                case 236: seed = 31; break;
                case 237: seed = 204; break;
                case 238: seed = 81; break;
                case 239: seed = 14; break;
                case 240: seed = 226; break;
                case 241: seed = 45; break;
                case 242: seed = 105; break;
                case 243: seed = 188; break;
                case 244: seed = 27; break;
                case 245: seed = 130; break;
                case 246: seed = 190; break;
                case 247: seed = 102; break;
                case 248: seed = 128; break;
                case 249: seed = 12; break;
                case 250: seed = 32; break;
                case 251: seed = 230; break;
                case 252: seed = 106; break;
                case 253: seed = 168; break;
                case 254: seed = 187; break;
                default: seed = 137; break;
            }

            int even = (key & 0xff) - seed;
            if (even < 0)
                even += 256;

            int odd = ((key & 0xffff) >>> 8) - seed;
            if (odd < 0)
                odd += 256;

            for (int k = 0; k < chars.length; k++) {
                if (k % 2 == 0) {
                    chars[k] = (char) (chars[k] ^ even);
                    even = ((even >>> 3 | even << 5) ^ chars[k]) & 0xff;
                }
                else {
                    chars[k] = (char) (chars[k] ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[k]) & 0xff;
                }
            }

            STRING_CACHE[index] = new String(chars).intern();
        }

        return STRING_CACHE[index];
    }

    /*
     * class pool cache
     */
    private static WeakHashMap poolCaches = new WeakHashMap();
}
