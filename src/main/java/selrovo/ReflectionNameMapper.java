/*
 * Maps Java type, method and field names to replacement names through a table keyed by
 * message-digest values of lookup keys. The static initializer fills that table from packed
 * strings; decryptString unpacks each string and putEncodedEntries splits it into entries. The
 * public map methods build a key string, call lookupName, and, for members, fall back to the
 * owner's supertypes through lookupInHierarchy and the getHierarchy/collectSupertypes walk. Hits
 * are decoded by xorWithSalt. Results and supertype lists are kept in static caches, and every
 * method returns its input unchanged when no mapping is found or anything throws.
 */
package selrovo;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class ReflectionNameMapper {
    private static int remapCount;
    final private static boolean debug = false;
    /**
     * Packed source strings, one per slot; decryptString selects the slot from its id argument,
     * and a null slot decodes to "".
     */
    private static final String[] encryptedStrings;
    /**
     * Per-slot store of decoded, interned strings, filled lazily the first time decryptString
     * reaches that slot.
     */
    private static final String[] decryptedStrings;
    /**
     * Maps the signed BigInteger value of a key's digest to the stored, still XOR-encoded target
     * name; filled only by putEncodedEntries.
     */
    private static HashMap digestNames;
    /**
     * Shared by lookupName and xorWithSalt, which both reset it before use, so the two must not
     * interleave on one instance; null turns every public method into a pass-through.
     */
    private static MessageDigest digest;
    /**
     * Charset used to turn keys into bytes before hashing, both for the table lookup and for the
     * XOR stream.
     */
    private static String charsetName;
    /**
     * Appended to the key before the second digest in xorWithSalt, so the decoding bytes differ
     * from the lookup digest of the same key.
     */
    private static String salt;
    /**
     * Joins owner path, member name and parameter paths into lookup keys, and is appended after
     * the class path for type keys.
     */
    private static String separator;
    /**
     * Key string to decoded name, or to "" for a key already known to miss, so each key is hashed
     * at most once on a miss.
     */
    private static HashMap resultCache;
    /**
     * Per-class override of the path that toMappedPath writes for a parameter type; a class
     * without an entry uses its own internal name.
     */
    private static HashMap classRenames;
    /**
     * Class name to the ordered list of its supertypes' internal names, built once per name by
     * getHierarchy.
     */
    private static HashMap hierarchyCache;

    /**
     * Decodes seven stored strings and hands each to putEncodedEntries; each id, XORed with -31890
     * in decryptString, lands on a different slot from 0 to 6 (-31893 gives slot 5). Entries with
     * equal digest keys overwrite earlier ones, so later strings win.
     */
    private static void registerMappings(HashMap map) {
        putEncodedEntries(map, decryptString(-31893, -2998));
        putEncodedEntries(map, decryptString(-31892, 1818));
        putEncodedEntries(map, decryptString(-31890, 4798));
        putEncodedEntries(map, decryptString(-31891, 13104));
        putEncodedEntries(map, decryptString(-31896, -1322));
        putEncodedEntries(map, decryptString(-31894, 24948));
        putEncodedEntries(map, decryptString(-31889, -5026));
    }
    private static void registerSecondMappings(HashMap map) { }
    private static void registerThirdMappings(HashMap map) { }
    private static void registerFourthMappings(HashMap map) { }
    private static void registerFifthMappings(HashMap map) { }
    private static void registerSixthMappings(HashMap map) { }
    private static void registerSeventhMappings(HashMap map) { }
    private static void registerEighthMappings(HashMap map) { }
    private static void registerNinthMappings(HashMap map) { }
    private static void registerTenthMappings(HashMap map) { }
    private static void registerEleventhMappings(HashMap map) { }

    // The packed string table is empty in this source, so its slots stay without entries and
    // decode to "". The digest's algorithm is not at hand: digest stays null, and every public
    // mapping gives back its input.
    static {
        // Both arrays hold seven slots, matching the seven indices that registerMappings reaches
        // through decryptString.
        encryptedStrings = new String[7];
        decryptedStrings = new String[7];
        resultCache = new HashMap();
        classRenames = new HashMap();
        hierarchyCache = new HashMap();
        digestNames = new HashMap();
        // Must run after the arrays and digestNames exist, since decryptString reads both arrays
        // and the entries are written into digestNames.
        registerMappings(digestNames);
        // charsetName, salt and separator are never assigned either, and every method that reads
        // them sits behind the digest null check in the public methods.
        digest = null;
    }

    // Each entry is a length-prefixed name followed by a length-prefixed base-36 digest key.
    private static void putEncodedEntries(HashMap map, String data) {
        int len = data.length();
        int pos = 0;
        // The early return is needed because the do-while reads charAt(0) before testing pos,
        // which would throw on an empty string.
        if(len == 0) {
            return;
        }

        do {
            char nameLen = data.charAt(pos++);
            String name = data.substring(pos, pos + nameLen);
            pos += name.length();
            char idLen = data.charAt(pos++);
            String id = data.substring(pos, pos + idLen);
            pos += id.length();
            // The id is read in radix 36 to match the BigInteger that lookupName builds from the
            // digest; "zz" is 35*36+35 = 1295. A leading minus sign is accepted here, which lets
            // negative digest values match. A length running past the end throws out of the static
            // initializer.
            map.put(new BigInteger(id, 36), name);
        } while (pos < len);

    }

    /**
     * Accepts plain names with dots or slashes and descriptor forms such as "[Lcom.x.A;", and
     * answers in the same form it was given.
     */
    public static String mapTypeName(String typeName) {
        if(digest == null) {
            return typeName;
        } else {
            try {
                // lastIndexOf plus one counts the leading brackets: "[[Ljava/lang/String;" has its
                // last '[' at 1, giving depth 2 and base "Ljava/lang/String;".
                int arrayDepth = typeName.lastIndexOf("[") + 1;
                String baseName = typeName.substring(arrayDepth);
                // A one-char element after brackets, such as "[I", is a primitive array and is
                // returned as is; a bare "I" at depth 0 goes on to a lookup.
                if(arrayDepth > 0 && baseName.length() == 1) {
                    return typeName;
                } else {
                    boolean isObjectType = false;
                    // An empty base, as from "" or "[", makes charAt throw here, which the catch
                    // turns into returning the input.
                    if(baseName.charAt(0) == 'L' && baseName.charAt(baseName.length() - 1) == ';') {
                        isObjectType = true;
                        baseName = baseName.substring(1, baseName.length() - 1);
                    }

                    // Dotted names are converted to slash form so the key always uses slashes, and
                    // the flag lets the result be turned back to dots afterwards.
                    boolean hasDots = baseName.indexOf('.') > -1;
                    if(hasDots) {
                        baseName = baseName.replace('.', '/');
                    }

                    // A type key is the class path directly followed by separator, a different
                    // shape from member keys, which put separator before the member name.
                    baseName = baseName + separator;
                    String mapped = lookupName(baseName);
                    if(mapped == null) {
                        return typeName;
                    } else {
                        if(hasDots) {
                            mapped = mapped.replace('/', '.');
                        }

                        // Rebuilds the same wrapping around the mapped name: "[Lcom.x.A;" with
                        // "com/x/A" mapped to "p/q" comes back as "[Lp.q;".
                        StringBuilder builder = new StringBuilder();

                        int n;
                        for(n = 0; n < arrayDepth; ++n) {
                            builder.append('[');
                        }

                        if(isObjectType) {
                            builder.append('L');
                        }

                        builder.append(mapped);
                        if(isObjectType) {
                            builder.append(';');
                        }

                        return builder.toString();
                    }
                }
            } catch (Throwable t) {
                // Any failure, including a malformed descriptor, returns the input unchanged.
                return typeName;
            }
        }
    }

    /**
     * Probes the owner's own key first and then each supertype key in getHierarchy order; the
     * first hit wins.
     */
    public static String mapMethodName(String methodName, Class owner, Class[] paramTypes) {
        // A null owner skips mapping because the key needs the owner's path.
        if(digest != null && owner != null) {
            try {
                String ownerPath = owner.getName().replace('.', '/');
                StringBuilder builder = new StringBuilder();
                // The key is owner path, separator, name, separator, then each parameter path
                // followed by separator: run(int) on a.B gives "a/B" + s + "run" + s + "int" + s.
                builder.append(separator);
                builder.append(methodName);
                builder.append(separator);

                int n;
                // With null or empty paramTypes the key ends right after the separator that
                // follows the name.
                if(paramTypes != null && paramTypes.length > 0) {
                    for(n = 0; n < paramTypes.length; ++n) {
                        // Array parameters come through in descriptor form, e.g.
                        // "[Ljava/lang/String;", since Class.getName returns that form and only
                        // the dots are replaced.
                        builder.append(toMappedPath(paramTypes[n]));
                        builder.append(separator);
                    }
                }

                String signature = builder.toString();
                String mapped = lookupName(ownerPath + signature);
                if(mapped != null) {
                    return mapped;
                } else {
                    // The same signature suffix is reused with each supertype path in front, so a
                    // method declared in a superclass or interface is still found.
                    String inherited = lookupInHierarchy(owner, signature);
                    return inherited == null ? methodName : inherited;
                }
            } catch (Throwable t) {
                return methodName;
            }
        } else {
            return methodName;
        }
    }

    /**
     * The key is owner path, separator and field name with no trailing separator and no type, so
     * fields that differ only in type share one key.
     */
    public static String mapFieldName(Class owner, String fieldName) {
        if(digest != null && owner != null) {
            try {
                String ownerPath = owner.getName().replace('.', '/');
                StringBuilder builder = new StringBuilder();
                builder.append(separator);
                builder.append(fieldName);
                String signature = builder.toString();
                String mapped = lookupName(ownerPath + signature);
                if(mapped != null) {
                    return mapped;
                } else {
                    // As for methods, a miss on the owner falls back to each supertype in
                    // hierarchy order before returning the input name.
                    String inherited = lookupInHierarchy(owner, signature);
                    return inherited == null? fieldName : inherited;
                }
            } catch (Throwable t) {
                return fieldName;
            }
        } else {
            return fieldName;
        }
    }

    // Results are cached; an empty string marks a key known to have no mapping.
    private static String lookupName(String key) {
        String name;
        // A cached hit, including the "" miss marker, skips hashing; only a key absent from the
        // cache is hashed.
        if((name = (String)resultCache.get(key)) == null && name != "") {
            // Reset is needed because xorWithSalt uses the same digest object between lookups.
            digest.reset();

            try {
                digest.update(key.getBytes(charsetName));
            } catch (UnsupportedEncodingException e) { }

            byte[] hash = digest.digest();
            // BigInteger(byte[]) reads the digest as signed big-endian two's complement, so a
            // digest whose first byte is above 127 gives a negative key that must match a
            // minus-signed radix-36 id.
            BigInteger hashKey = new BigInteger(hash);
            name = (String)digestNames.get(hashKey);
            if(name != null) {
                // The table holds the encoded name; it is decoded with bytes derived from this
                // same key, so one stored value only decodes correctly for its own key.
                name = xorWithSalt(key, name);
                resultCache.put(key, name);
            } else {
                // The interned literal "" marks a miss, which is why the reference comparison
                // below can recognise it.
                resultCache.put(key, "");
            }
        }

        // Callers get null for a miss rather than the marker string.
        if(name == "") {
            name = null;
        }

        return name;
    }

    private static String xorWithSalt(String key, String encoded) {
        digest.reset();
        byte[] bytes = null;

        try {
            // Hashes key plus salt to get the XOR byte stream, so the decoding bytes depend on the
            // full lookup key.
            bytes = (key + salt).getBytes(charsetName);
        } catch (UnsupportedEncodingException e) { }

        digest.update(bytes);
        bytes = digest.digest();
        char[] chars = encoded.toCharArray();
        StringBuilder builder = new StringBuilder(chars.length);

        // Each char is XORed with one digest byte; bytes are signed, so a byte of -1 XORs with
        // 0xFFFF and flips the char's high byte too.
        for(int n = 0; n < chars.length; ++n) {
            char ch = chars[n];
            // Both branches pick the same byte, since n % length equals n while n is below the
            // length; past the digest length the bytes wrap, so with 20 bytes char 25 uses byte 5.
            if(n < bytes.length - 1) {
                ch = (char)(ch ^ bytes[n]);
            } else {
                ch = (char)(ch ^ bytes[n % bytes.length]);
            }

            builder.append(ch);
        }

        return builder.toString();
    }

    /**
     * Returns the first non-null lookup over the supertypes in list order, or null when none match
     * or the list is empty, as it is for java.lang.Object.
     */
    private static String lookupInHierarchy(Class type, String signature) {
        ArrayList hierarchy = getHierarchy(type);
        int size = hierarchy.size();

        for(int n = 0; n < size; ++n) {
            String superName = (String)hierarchy.get(n);
            String mapped;
            // Each probe goes through lookupName, so misses on supertype keys are cached as well.
            if((mapped = lookupName(superName + signature)) != null) {
                return mapped;
            }
        }

        return null;
    }

    /**
     * Produces the parameter part of a method key; an entry in classRenames takes precedence over
     * the class's own name.
     */
    private static String toMappedPath(Class type) {
        String path;
        if(classRenames.containsKey(type)) {
            path = (String)classRenames.get(type);
        } else {
            path = type.getName().replace('.', '/');
        }

        return path;
    }

    /**
     * Lists are cached by class name string, so two distinct Class objects with the same name
     * share one cached list.
     */
    private static ArrayList getHierarchy(Class type) {
        String name = type.getName();
        ArrayList hierarchy = (ArrayList)hierarchyCache.get(name);
        if(hierarchy != null) {
            return hierarchy;
        } else {
            hierarchy = new ArrayList();
            // A fresh visited map per build keeps one class's walk from being cut short by
            // another's.
            collectSupertypes(type, hierarchy, new HashMap());
            hierarchyCache.put(name, hierarchy);
            return hierarchy;
        }
    }

    /**
     * Depth-first: the superclass chain is followed completely before this type's interfaces. For
     * C extends B implements I, with B extending Object, the order is B, Object, B's interfaces,
     * then I, so Object is probed before C's own interfaces.
     */
    private static void collectSupertypes(Class type, ArrayList names, HashMap visited) {
        Class superclass;
        // Interfaces have a null superclass, so their supertypes enter only through getInterfaces
        // below.
        if((superclass = type.getSuperclass()) != null && !visited.containsKey(superclass)) {
            names.add(toInternalName(superclass));
            visited.put(superclass, superclass);
            collectSupertypes(superclass, names, visited);
        }

        Class[] interfaces;
        int count = (interfaces = type.getInterfaces()).length;

        for(int n = 0; n < count; ++n) {
            Class iface = interfaces[n];
            // The visited check keeps an interface reached along several paths to one entry, at
            // the position of its first visit.
            if(!visited.containsKey(iface)) {
                names.add(toInternalName(iface));
                visited.put(iface, iface);
                collectSupertypes(iface, names, visited);
            }
        }

    }

    /**
     * Same dot-to-slash conversion as toMappedPath, without consulting classRenames.
     */
    private static String toInternalName(Class type) {
        return type.getName().replace('.', '/');
    }

    // Decodes a stored string once and caches the interned result.
    private static String decryptString(int id, int seed) {
        // The id is XORed with a fixed value and masked to 16 bits to form the slot index; an
        // index outside the array length throws.
        int index = (id ^ -31890) & '\uffff';
        // An empty slot yields "", which putEncodedEntries treats as no entries.
        if(encryptedStrings[index] == null) {
            return "";
        }
        if(decryptedStrings[index] == null) {
            char[] chars = encryptedStrings[index].toCharArray();
            int key;
            // The low byte of the first encoded char selects a base key from the table; that first
            // char is also decoded by the loop below.
            switch(chars[0] & 255) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 153;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 152;
                    break;
                case 4:
                    key = 122;
                    break;
                case 5:
                    key = 20;
                    break;
                case 6:
                    key = 104;
                    break;
                case 7:
                    key = 124;
                    break;
                case 8:
                    key = 45;
                    break;
                case 9:
                    key = 56;
                    break;
                case 10:
                    key = 202;
                    break;
                case 11:
                    key = 177;
                    break;
                case 12:
                    key = 24;
                    break;
                case 13:
                    key = 2;
                    break;
                case 14:
                    key = 93;
                    break;
                case 15:
                    key = 86;
                    break;
                case 16:
                    key = 32;
                    break;
                case 17:
                    key = 37;
                    break;
                case 18:
                    key = 191;
                    break;
                case 19:
                    key = 41;
                    break;
                case 20:
                    key = 223;
                    break;
                case 21:
                    key = 135;
                    break;
                case 22:
                    key = 106;
                    break;
                case 23:
                    key = 255;
                    break;
                case 24:
                    key = 246;
                    break;
                case 25:
                    key = 219;
                    break;
                case 26:
                    key = 164;
                    break;
                case 27:
                    key = 57;
                    break;
                case 28:
                    key = 211;
                    break;
                case 29:
                    key = 251;
                    break;
                case 30:
                    key = 226;
                    break;
                case 31:
                    key = 33;
                    break;
                case 32:
                    key = 200;
                    break;
                case 33:
                    key = 75;
                    break;
                case 34:
                    key = 170;
                    break;
                case 35:
                    key = 84;
                    break;
                case 36:
                    key = 21;
                    break;
                case 37:
                    key = 204;
                    break;
                case 38:
                    key = 117;
                    break;
                case 39:
                    key = 134;
                    break;
                case 40:
                    key = 7;
                    break;
                case 41:
                    key = 189;
                    break;
                case 42:
                    key = 66;
                    break;
                case 43:
                    key = 154;
                    break;
                case 44:
                    key = 145;
                    break;
                case 45:
                    key = 87;
                    break;
                case 46:
                    key = 176;
                    break;
                case 47:
                    key = 28;
                    break;
                case 48:
                    key = 162;
                    break;
                case 49:
                    key = 13;
                    break;
                case 50:
                    key = 123;
                    break;
                case 51:
                    key = 64;
                    break;
                case 52:
                    key = 15;
                    break;
                case 53:
                    key = 112;
                    break;
                case 54:
                    key = 48;
                    break;
                case 55:
                    key = 113;
                    break;
                case 56:
                    key = 127;
                    break;
                case 57:
                    key = 69;
                    break;
                case 58:
                    key = 34;
                    break;
                case 59:
                    key = 83;
                    break;
                case 60:
                    key = 12;
                    break;
                case 61:
                    key = 169;
                    break;
                case 62:
                    key = 47;
                    break;
                case 63:
                    key = 151;
                    break;
                case 64:
                    key = 60;
                    break;
                case 65:
                    key = 103;
                    break;
                case 66:
                    key = 58;
                    break;
                case 67:
                    key = 90;
                    break;
                case 68:
                    key = 126;
                    break;
                case 69:
                    key = 234;
                    break;
                case 70:
                    key = 53;
                    break;
                case 71:
                    key = 243;
                    break;
                case 72:
                    key = 9;
                    break;
                case 73:
                    key = 71;
                    break;
                case 74:
                    key = 98;
                    break;
                case 75:
                    key = 203;
                    break;
                case 76:
                    key = 74;
                    break;
                case 77:
                    key = 78;
                    break;
                case 78:
                    key = 18;
                    break;
                case 79:
                    key = 31;
                    break;
                case 80:
                    key = 59;
                    break;
                case 81:
                    key = 185;
                    break;
                case 82:
                    key = 183;
                    break;
                case 83:
                    key = 193;
                    break;
                case 84:
                    key = 76;
                    break;
                case 85:
                    key = 196;
                    break;
                case 86:
                    key = 35;
                    break;
                case 87:
                    key = 128;
                    break;
                case 88:
                    key = 94;
                    break;
                case 89:
                    key = 244;
                    break;
                case 90:
                    key = 221;
                    break;
                case 91:
                    key = 249;
                    break;
                case 92:
                    key = 5;
                    break;
                case 93:
                    key = 88;
                    break;
                case 94:
                    key = 235;
                    break;
                case 95:
                    key = 25;
                    break;
                case 96:
                    key = 190;
                    break;
                case 97:
                    key = 132;
                    break;
                case 98:
                    key = 171;
                    break;
                case 99:
                    key = 206;
                    break;
                case 100:
                    key = 174;
                    break;
                case 101:
                    key = 167;
                    break;
                case 102:
                    key = 55;
                    break;
                case 103:
                    key = 192;
                    break;
                case 104:
                    key = 236;
                    break;
                case 105:
                    key = 95;
                    break;
                case 106:
                    key = 0;
                    break;
                case 107:
                    key = 147;
                    break;
                case 108:
                    key = 237;
                    break;
                case 109:
                    key = 160;
                    break;
                case 110:
                    key = 229;
                    break;
                case 111:
                    key = 70;
                    break;
                case 112:
                    key = 242;
                    break;
                case 113:
                    key = 248;
                    break;
                case 114:
                    key = 100;
                    break;
                case 115:
                    key = 149;
                    break;
                case 116:
                    key = 228;
                    break;
                case 117:
                    key = 8;
                    break;
                case 118:
                    key = 38;
                    break;
                case 119:
                    key = 245;
                    break;
                case 120:
                    key = 165;
                    break;
                case 121:
                    key = 137;
                    break;
                case 122:
                    key = 173;
                    break;
                case 123:
                    key = 233;
                    break;
                case 124:
                    key = 77;
                    break;
                case 125:
                    key = 16;
                    break;
                case 126:
                    key = 67;
                    break;
                case 127:
                    key = 62;
                    break;
                case 128:
                    key = 217;
                    break;
                case 129:
                    key = 130;
                    break;
                case 130:
                    key = 178;
                    break;
                case 131:
                    key = 231;
                    break;
                case 132:
                    key = 6;
                    break;
                case 133:
                    key = 209;
                    break;
                case 134:
                    key = 195;
                    break;
                case 135:
                    key = 214;
                    break;
                case 136:
                    key = 79;
                    break;
                case 137:
                    key = 54;
                    break;
                case 138:
                    key = 61;
                    break;
                case 139:
                    key = 91;
                    break;
                case 140:
                    key = 50;
                    break;
                case 141:
                    key = 142;
                    break;
                case 142:
                    key = 139;
                    break;
                case 143:
                    key = 252;
                    break;
                case 144:
                    key = 44;
                    break;
                case 145:
                    key = 215;
                    break;
                case 146:
                    key = 81;
                    break;
                case 147:
                    key = 175;
                    break;
                case 148:
                    key = 1;
                    break;
                case 149:
                    key = 72;
                    break;
                case 150:
                    key = 197;
                    break;
                case 151:
                    key = 230;
                    break;
                case 152:
                    key = 49;
                    break;
                case 153:
                    key = 239;
                    break;
                case 154:
                    key = 168;
                    break;
                case 155:
                    key = 105;
                    break;
                case 156:
                    key = 155;
                    break;
                case 157:
                    key = 194;
                    break;
                case 158:
                    key = 180;
                    break;
                case 159:
                    key = 205;
                    break;
                case 160:
                    key = 115;
                    break;
                case 161:
                    key = 36;
                    break;
                case 162:
                    key = 63;
                    break;
                case 163:
                    key = 146;
                    break;
                case 164:
                    key = 201;
                    break;
                case 165:
                    key = 172;
                    break;
                case 166:
                    key = 240;
                    break;
                case 167:
                    key = 216;
                    break;
                case 168:
                    key = 232;
                    break;
                case 169:
                    key = 143;
                    break;
                case 170:
                    key = 182;
                    break;
                case 171:
                    key = 107;
                    break;
                case 172:
                    key = 129;
                    break;
                case 173:
                    key = 241;
                    break;
                case 174:
                    key = 179;
                    break;
                case 175:
                    key = 109;
                    break;
                case 176:
                    key = 99;
                    break;
                case 177:
                    key = 26;
                    break;
                case 178:
                    key = 29;
                    break;
                case 179:
                    key = 222;
                    break;
                case 180:
                    key = 150;
                    break;
                case 181:
                    key = 158;
                    break;
                case 182:
                    key = 114;
                    break;
                case 183:
                    key = 92;
                    break;
                case 184:
                    key = 131;
                    break;
                case 185:
                    key = 188;
                    break;
                case 186:
                    key = 119;
                    break;
                case 187:
                    key = 46;
                    break;
                case 188:
                    key = 40;
                    break;
                case 189:
                    key = 43;
                    break;
                case 190:
                    key = 136;
                    break;
                case 191:
                    key = 253;
                    break;
                case 192:
                    key = 30;
                    break;
                case 193:
                    key = 159;
                    break;
                case 194:
                    key = 73;
                    break;
                case 195:
                    key = 166;
                    break;
                case 196:
                    key = 144;
                    break;
                case 197:
                    key = 133;
                    break;
                case 198:
                    key = 213;
                    break;
                case 199:
                    key = 65;
                    break;
                case 200:
                    key = 121;
                    break;
                case 201:
                    key = 52;
                    break;
                case 202:
                    key = 19;
                    break;
                case 203:
                    key = 148;
                    break;
                case 204:
                    key = 102;
                    break;
                case 205:
                    key = 181;
                    break;
                case 206:
                    key = 68;
                    break;
                case 207:
                    key = 227;
                    break;
                case 208:
                    key = 42;
                    break;
                case 209:
                    key = 224;
                    break;
                case 210:
                    key = 198;
                    break;
                case 211:
                    key = 39;
                    break;
                case 212:
                    key = 97;
                    break;
                case 213:
                    key = 225;
                    break;
                case 214:
                    key = 14;
                    break;
                case 215:
                    key = 208;
                    break;
                case 216:
                    key = 120;
                    break;
                case 217:
                    key = 163;
                    break;
                case 218:
                    key = 108;
                    break;
                case 219:
                    key = 11;
                    break;
                case 220:
                    key = 85;
                    break;
                case 221:
                    key = 101;
                    break;
                case 222:
                    key = 10;
                    break;
                case 223:
                    key = 116;
                    break;
                case 224:
                    key = 247;
                    break;
                case 225:
                    key = 96;
                    break;
                case 226:
                    key = 80;
                    break;
                case 227:
                    key = 238;
                    break;
                case 228:
                    key = 118;
                    break;
                case 229:
                    key = 157;
                    break;
                case 230:
                    key = 111;
                    break;
                case 231:
                    key = 250;
                    break;
                case 232:
                    key = 17;
                    break;
                case 233:
                    key = 199;
                    break;
                case 234:
                    key = 156;
                    break;
                case 235:
                    key = 125;
                    break;
                case 236:
                    key = 51;
                    break;
                case 237:
                    key = 254;
                    break;
                case 238:
                    key = 207;
                    break;
                case 239:
                    key = 210;
                    break;
                case 240:
                    key = 220;
                    break;
                case 241:
                    key = 4;
                    break;
                case 242:
                    key = 187;
                    break;
                case 243:
                    key = 110;
                    break;
                case 244:
                    key = 27;
                    break;
                case 245:
                    key = 82;
                    break;
                case 246:
                    key = 212;
                    break;
                case 247:
                    key = 184;
                    break;
                case 248:
                    key = 140;
                    break;
                case 249:
                    key = 141;
                    break;
                case 250:
                    key = 218;
                    break;
                case 251:
                    key = 186;
                    break;
                case 252:
                    key = 89;
                    break;
                case 253:
                    key = 138;
                    break;
                case 254:
                    key = 22;
                    break;
                default:
                    key = 161;
            }

            // Low byte of seed minus the base key, wrapped into 0..255: a low byte of 74 with a
            // key of 100 gives -26, then 230.
            int evenKey = (seed & 255) - key;
            if(evenKey < 0) {
                evenKey += 256;
            }

            // Second byte of seed minus the base key: -2998 masked to 16 bits is 0xF44A, and
            // shifting right by 8 leaves 244.
            int oddKey = ((seed & '\uffff') >>> 8) - key;
            if(oddKey < 0) {
                oddKey += 256;
            }

            // Even and odd positions use separate rolling keys fed back from the decoded chars.
            for(int n = 0; n < chars.length; ++n) {
                int parity = n % 2;
                if(parity == 0) {
                    chars[n] = (char)(chars[n] ^ evenKey);
                    // Rotates the 8-bit key right by 3 and XORs in the decoded char, so each key
                    // depends on earlier output and decoding must run left to right.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 255;
                } else {
                    chars[n] = (char)(chars[n] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 255;
                }
            }

            // Interning lets equal decoded strings share one instance; the slot then holds the
            // result for later calls.
            decryptedStrings[index] = (new String(chars)).intern();
        }

        return decryptedStrings[index];
    }


}
