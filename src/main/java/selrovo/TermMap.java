/*
 * Implements an Expression that narrows a set of candidate atoms, keyed by name, with an optional
 * fallback expression. `intersect` and `merge` gather the terms of both sides through
 * `collectTerms` and `mergeTerms`, then replace the term map or collapse to a single expression
 * held in `singleton`. Once `singleton` is set, `resolve`, `intersect`, `merge`, `equals` and
 * `toString` defer to it. Results are pushed up a chain of `parent` links, so linked TermMaps end
 * up sharing one term map or one singleton. `intersect` raises the `changed` flag, and
 * `consumeChanged` reads and clears it. Strings for messages and separators come from a small
 * table that is decoded on demand and then cached.
 */
package selrovo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An expression over a set of terms keyed by name, with an optional fallback
 * expression. It collapses to a single expression once only one candidate is left.
 */
public class TermMap extends Expression {
    /**
     * Raw map whose values are read as Atom in `collectTerms`. This class never edits it in place;
     * `intersect` and `merge` swap in a new map, and `propagateTerms` hands that same reference to
     * every ancestor.
     */
    private Map termMap;
    /**
     * Null until the map collapses. Once set, it takes precedence over `termMap` and `fallback`
     * everywhere in this class.
     */
    private Expression singleton;
    /**
     * Optional extra candidate. `merge` clears it when `r.subtract(fallback)` returns false.
     * `intersect` replaces it with its intersection, or clears it when that intersection equals
     * EMPTY.
     */
    private Expression fallback;
    /**
     * Set only in `intersect`, when both sides are TermMaps that have not collapsed. The propagate
     * methods follow this chain upward.
     */
    private TermMap parent;
    /**
     * Raised by `intersect` when the fallback or the key set changes; reset only by
     * `consumeChanged`.
     */
    private boolean changed = false;

    public TermMap(Map tm) {
        // Builds a term map with no fallback, so a single remaining term is enough to collapse it.
        this(tm, null);
    }

    public TermMap(Map tm, Expression def) {
        // No operand is passed up, and `getOperand` likewise reports null.
        super(null);
        termMap = tm;
        fallback = def;
    }

    @Override
    public Atom resolve() {
        // Until a collapse, the value resolves as EMPTY no matter how many terms the map holds.
        return (singleton != null)? singleton.resolve() : EMPTY.resolve();
    }

    @Override
    public Expression getOperand() {
        return null;
    }

    @Override
    public int arity() {
        return 1;
    }

    @Override
    public boolean isConstant() {
        return false;
    }

    @Override
    boolean consumeChanged() {
        // Read-and-clear: if `intersect` set the flag, the first call returns true and a second
        // call returns false.
        boolean ret = changed;
        changed = false;
        return ret;
    }

    @Override
    public boolean subtract(Expression r) {
        // A TermMap cannot be the receiver of subtract. The exception message is read from the
        // string table.
        throw new UnsupportedOperationException(lookupString(26422, -26577));
    }

    /**
     * Returns true unless nothing is left. Traces: one merged term with no fallback becomes the
     * singleton; three terms replace `termMap`; zero terms with a fallback make the fallback the
     * singleton; zero terms with no fallback return false and leave the map and singleton
     * untouched.
     */
    public boolean merge(Expression r) {
        if (singleton != null) {
            // Once collapsed, the result depends only on `r` subtracting the singleton.
            return r.subtract(singleton);
        }
        // Merging EMPTY succeeds without touching any state.
        if (EMPTY.equals(r)) {
            return true;
        }
        // The fallback survives only when `r.subtract(fallback)` reports true. This is decided
        // before the terms are counted, so it can change which collapse branch applies below.
        if (fallback != null && !r.subtract(fallback)) {
            fallback = null;
        }
        Map newMap = mergeTermsWith(this, r);
        // A lone term collapses only without a fallback, because a fallback still counts as a
        // second candidate.
        if (newMap.size() == 1 && fallback == null) {
            singleton = Expression.of((Atom) newMap.values().iterator().next());
            propagateSingleton();
            return true;
        }
        if (newMap.size() >= 1) {
            termMap = newMap;
            propagateTerms();
            return true;
        }
        if (fallback != null) {
            singleton = fallback;
            propagateSingleton();
            return true;
        }
        return false;
    }

    /**
     * Copies the current map reference and fallback into every ancestor, so the whole chain holds
     * the same Map object.
     */
    private void propagateTerms() {
        TermMap tm = parent;
        while (tm != null) {
            tm.termMap = termMap;
            tm.fallback = fallback;
            tm = tm.parent;
        }
    }

    /**
     * Copies only the singleton. Ancestors keep their old map and fallback, but those are ignored
     * once their singleton is set.
     */
    private void propagateSingleton() {
        TermMap tm = parent;
        while (tm != null) {
            tm.singleton = singleton;
            tm = tm.parent;
        }
    }

    @Override
    public boolean isConsistent() {
        return true;
    }

    /**
     * Builds a fresh HashMap by atom name from `tm`'s values and passes each atom with that same
     * map to the two-argument `collectTerms`. If two atoms share a name, the later put replaces
     * the earlier one.
     */
    private Map collectTerms(TermMap tm) {
        Map tc = new HashMap();
        for (Atom a : (Collection<Atom>) (tm.termMap.values())) {
            tc.put(a.getName(), a);
            collectTerms(a, tc);
        }
        return tc;
    }

    /**
     * Flattens both TermMaps into name maps before combining them. `intersect` passes the other
     * map first and this one second.
     */
    private Map mergeTerms(TermMap l, TermMap r) {
        return mergeTerms(collectTerms(l), collectTerms(r));
    }

    private Map mergeTermsWith(TermMap l, Expression r) {
        // The right side is resolved to one Atom first, and its collection starts from a null map
        // argument instead of a prepared HashMap.
        return mergeTerms(collectTerms(l), collectTerms(r.resolve(), null));
    }

    /**
     * Walks up from `tm` and returns true if this object is reached, including when `tm` is this.
     * `intersect` uses it to avoid linking a cycle that would keep the propagate loops running
     * forever.
     */
    private boolean isAncestor(TermMap tm) {
        while (tm != null) {
            if (tm == this) {
                return true;
            }
            tm = tm.parent;
        }
        return false;
    }

    @Override
    public Expression intersect(Expression r) {
        // Identity, TOP and null leave this unchanged and return it; BOTTOM absorbs everything.
        if (this == r) {
            return this;
        }
        if (r == TOP) {
            return this;
        }
        if (r == BOTTOM) {
            return BOTTOM;
        }
        if (r == null) {
            return this;
        }
        // A collapsed map intersects as its singleton and returns that result, not this.
        if (singleton != null) {
            return singleton.intersect(r);
        }
        Map newMap = null;
        // Because `||` short-circuits, `consumeChanged` on the intersection runs only when it
        // equals the old fallback. It therefore picks up changes that `equals` cannot see and also
        // clears that flag.
        if (fallback != null) {
            Expression intersection = fallback.intersect(r);
            // a fallback that changed is replaced; an empty one is dropped
            if (!intersection.equals(fallback) || intersection.consumeChanged()) {
                if (EMPTY.equals(intersection)) {
                    intersection = null;
                }
                fallback = intersection;
                changed = true;
            }
        }
        // Any expression that is not a TermMap is merged through its resolved atom.
        if (!(r instanceof TermMap)) {
            newMap = mergeTermsWith(this, r);
        } else {
            TermMap rt = (TermMap) r;
            TermMap child, parent;
            // A collapsed other side contributes only its singleton.
            if (rt.singleton != null) {
                newMap = mergeTermsWith(this, rt.singleton);
            } else {
                // Both sides are open maps. This map is linked beneath `rt`, so later changes here
                // propagate to `rt` as well.
                newMap = mergeTerms(rt, this);
                child = this;
                parent = rt;
                if (!child.isAncestor(parent)) {
                    child.parent = parent;
                }
            }
        }
        // Collapse cases: one term with no fallback yields that atom; zero terms with a fallback
        // yield the fallback; zero terms with no fallback yield EMPTY. The collapsed value is
        // returned instead of this.
        if (newMap.size() == 0 || (newMap.size() == 1 && fallback == null)) {
            if (newMap.size() == 1 && fallback == null) {
                singleton = Expression.of((Atom) newMap.values().iterator().next());
            } else if (fallback != null) {
                singleton = fallback;
            } else {
                singleton = EMPTY;
            }
            propagateSingleton();
            return singleton;
        }
        // Detects a change in the key set. Old {a,b} to new {a,b,c} differs by size; old {a,b} to
        // new {a,c} has the same size, but c is missing from the old keys. The key scan is skipped
        // when `changed` is already true.
        if (newMap.size() != termMap.size()) {
            changed = true;
        } else if (!changed) {
            Iterator i = newMap.keySet().iterator();
            while (i.hasNext()) {
                if (!termMap.containsKey(i.next())) {
                    changed = true;
                    break;
                }
            }
        }
        // The new map replaces the old one and is shared with every ancestor.
        termMap = newMap;
        propagateTerms();
        return this;
    }

    @Override
    public boolean equals(Object r) {
        // Only TermMaps can be equal. A collapsed map compares singletons; otherwise only key sets
        // are compared, so atom values and fallbacks are ignored.
        if (!(r instanceof TermMap)) {
            return false;
        }
        TermMap tmr = (TermMap) r;
        if (singleton != null) {
            return singleton.equals(tmr.singleton);
        }
        if (tmr.singleton != null) {
            return false;
        }
        return termMap.keySet().equals(tmr.termMap.keySet());
    }

    @Override
    public String toString() {
        // A collapsed map prints exactly like its singleton.
        if (singleton != null) {
            return singleton.toString();
        }
        // Keys are joined in the map's iteration order with a separator from the string table. The
        // trailing separator is then cut off by its length.
        StringBuffer ret = new StringBuffer("");
        Iterator ti;
        for (ti = termMap.keySet().iterator(); ti.hasNext(); ) {
            ret.append(ti.next());
            ret.append(lookupString(26421, -24618));
        }
        ret.setLength(ret.length() - lookupString(26421, -24618).length());
        if (fallback != null) {
            // The fallback, if any, follows another string from the table.
            ret.append(lookupString(26420, 5210))
                    .append(fallback.toString());
        }
        ret.append("");
        return ret.toString();
    }

    /**
     * Filled once by the static block; indexes in `lookupString` must land inside this array.
     */
    private static final String[] encodedStrings; 
    /**
     * Cache of decoded entries with the same length as `encodedStrings`, filled lazily by
     * `lookupString`.
     */
    private static final String[] decodedStrings; 

    // Decodes an entry of the encoded string table once and caches it
    private static String lookupString(int idx, int seed) {
        // The mask keeps the index within 0..65535, but only indexes 0..2 exist. Any other value
        // throws ArrayIndexOutOfBoundsException.
        int index = (idx ^ 0x6734) & 0xFFFF;
        // An absent entry yields an empty string and is not cached.
        if (encodedStrings[index] == null) {
            return "";
        }

        if (decodedStrings[index] == null) {
            // The low byte of the first character selects an offset from the switch below. Each of
            // the two keys is one seed byte minus that offset, wrapped into 0..255. For example, a
            // low seed byte of 10 with an offset of 30 gives -20 + 256 = 236.
            char[] chars = encodedStrings[index].toCharArray();
            int seedCharsCount;
            switch (chars[0] & 0xFF) { case 0: seedCharsCount = 37; break;case 1: seedCharsCount = 23; break;case 2: seedCharsCount = 255; break;case 3: seedCharsCount = 171; break;case 4: seedCharsCount = 165; break;case 5: seedCharsCount = 202; break;case 6: seedCharsCount = 155; break;case 7: seedCharsCount = 7; break;case 8: seedCharsCount = 241; break;case 9: seedCharsCount = 244; break;case 10: seedCharsCount = 76; break; case 11: seedCharsCount = 211; break; case 12: seedCharsCount = 122; break; case 13: seedCharsCount = 105; break; case 14: seedCharsCount = 148; break; case 15: seedCharsCount = 180; break; case 16: seedCharsCount = 254; break; case 17: seedCharsCount = 29; break; case 18: seedCharsCount = 98; break; case 19: seedCharsCount = 223; break; case 20: seedCharsCount = 248; break; case 21: seedCharsCount = 65; break; case 22: seedCharsCount = 219; break; case 23: seedCharsCount = 80; break; case 24: seedCharsCount = 198; break; case 25: seedCharsCount = 221; break; case 26: seedCharsCount = 127; break; case 27: seedCharsCount = 242; break; case 28: seedCharsCount = 48; break; case 29: seedCharsCount = 93; break; case 30: seedCharsCount = 41; break; case 31: seedCharsCount = 113; break; case 32: seedCharsCount = 35; break; case 33: seedCharsCount = 240; break; case 34: seedCharsCount = 162; break; case 35: seedCharsCount = 110; break; case 36: seedCharsCount = 114; break; case 37: seedCharsCount = 45; break; case 38: seedCharsCount = 135; break; case 39: seedCharsCount = 36; break; case 40: seedCharsCount = 136; break; case 41: seedCharsCount = 20; break; case 42: seedCharsCount = 174; break; case 43: seedCharsCount = 60; break; case 44: seedCharsCount = 227; break; case 45: seedCharsCount = 216; break; case 46: seedCharsCount = 166; break; case 47: seedCharsCount = 47; break; case 48: seedCharsCount = 94; break; case 49: seedCharsCount = 143; break; case 50: seedCharsCount = 172; break; case 51: seedCharsCount = 0; break; case 52: seedCharsCount = 19; break; case 53: seedCharsCount = 237; break; case 54: seedCharsCount = 190; break; case 55: seedCharsCount = 170; break; case 56: seedCharsCount = 57; break; case 57: seedCharsCount = 156; break; case 58: seedCharsCount = 55; break; case 59: seedCharsCount = 134; break; case 60: seedCharsCount = 56; break; case 61: seedCharsCount = 101; break; case 62: seedCharsCount = 154; break; case 63: seedCharsCount = 230; break; case 64: seedCharsCount = 59; break; case 65: seedCharsCount = 109; break; case 66: seedCharsCount = 239; break; case 67: seedCharsCount = 10; break; case 68: seedCharsCount = 81; break; case 69: seedCharsCount = 196; break; case 70: seedCharsCount = 72; break; case 71: seedCharsCount = 194; break; case 72: seedCharsCount = 251; break; case 73: seedCharsCount = 177; break; case 74: seedCharsCount = 14; break; case 75: seedCharsCount = 74; break; case 76: seedCharsCount = 132; break; case 77: seedCharsCount = 161; break; case 78: seedCharsCount = 236; break; case 79: seedCharsCount = 86; break; case 80: seedCharsCount = 64; break; case 81: seedCharsCount = 231; break; case 82: seedCharsCount = 84; break; case 83: seedCharsCount = 157; break; case 84: seedCharsCount = 186; break; case 85: seedCharsCount = 140; break; case 86: seedCharsCount = 12; break; case 87: seedCharsCount = 71; break; case 88: seedCharsCount = 102; break; case 89: seedCharsCount = 200; break; case 90: seedCharsCount = 247; break; case 91: seedCharsCount = 142; break; case 92: seedCharsCount = 33; break; case 93: seedCharsCount = 195; break; case 94: seedCharsCount = 16; break; case 95: seedCharsCount = 6; break; case 96: seedCharsCount = 130; break; case 97: seedCharsCount = 27; break; case 98: seedCharsCount = 67; break; case 99: seedCharsCount = 234; break; case 100: seedCharsCount = 63; break; case 101: seedCharsCount = 228; break; case 102: seedCharsCount = 107; break; case 103: seedCharsCount = 191; break; case 104: seedCharsCount = 120; break; case 105: seedCharsCount = 229; break; case 106: seedCharsCount = 30; break; case 107: seedCharsCount = 89; break; case 108: seedCharsCount = 82; break; case 109: seedCharsCount = 91; break; case 110: seedCharsCount = 61; break; case 111: seedCharsCount = 145; break; case 112: seedCharsCount = 139; break; case 113: seedCharsCount = 160; break; case 114: seedCharsCount = 90; break; case 115: seedCharsCount = 46; break; case 116: seedCharsCount = 167; break; case 117: seedCharsCount = 18; break; case 118: seedCharsCount = 208; break; case 119: seedCharsCount = 169; break; case 120: seedCharsCount = 100; break; case 121: seedCharsCount = 141; break; case 122: seedCharsCount = 85; break; case 123: seedCharsCount = 220; break; case 124: seedCharsCount = 147; break; case 125: seedCharsCount = 210; break; case 126: seedCharsCount = 214; break; case 127: seedCharsCount = 9; break; case 128: seedCharsCount = 235; break; case 129: seedCharsCount = 252; break; case 130: seedCharsCount = 112; break; case 131: seedCharsCount = 212; break; case 132: seedCharsCount = 73; break; case 133: seedCharsCount = 168; break; case 134: seedCharsCount = 77; break; case 135: seedCharsCount = 52; break; case 136: seedCharsCount = 1; break; case 137: seedCharsCount = 116; break; case 138: seedCharsCount = 103; break; case 139: seedCharsCount = 138; break; case 140: seedCharsCount = 25; break; case 141: seedCharsCount = 115; break; case 142: seedCharsCount = 222; break; case 143: seedCharsCount = 224; break; case 144: seedCharsCount = 62; break; case 145: seedCharsCount = 21; break; case 146: seedCharsCount = 199; break; case 147: seedCharsCount = 78; break; case 148: seedCharsCount = 17; break; case 149: seedCharsCount = 4; break; case 150: seedCharsCount = 106; break; case 151: seedCharsCount = 95; break; case 152: seedCharsCount = 34; break; case 153: seedCharsCount = 126; break; case 154: seedCharsCount = 79; break; case 155: seedCharsCount = 124; break; case 156: seedCharsCount = 205; break; case 157: seedCharsCount = 184; break; case 158: seedCharsCount = 133; break; case 159: seedCharsCount = 49; break; case 160: seedCharsCount = 99; break; case 161: seedCharsCount = 203; break; case 162: seedCharsCount = 22; break; case 163: seedCharsCount = 128; break; case 164: seedCharsCount = 13; break; case 165: seedCharsCount = 26; break; case 166: seedCharsCount = 164; break; case 167: seedCharsCount = 38; break; case 168: seedCharsCount = 68; break; case 169: seedCharsCount = 151; break; case 170: seedCharsCount = 218; break; case 171: seedCharsCount = 117; break; case 172: seedCharsCount = 207; break; case 173: seedCharsCount = 96; break; case 174: seedCharsCount = 185; break; case 175: seedCharsCount = 54; break; case 176: seedCharsCount = 206; break; case 177: seedCharsCount = 249; break; case 178: seedCharsCount = 24; break; case 179: seedCharsCount = 50; break; case 180: seedCharsCount = 150; break; case 181: seedCharsCount = 163; break; case 182: seedCharsCount = 182; break; case 183: seedCharsCount = 70; break; case 184: seedCharsCount = 144; break; case 185: seedCharsCount = 188; break; case 186: seedCharsCount = 119; break; case 187: seedCharsCount = 226; break; case 188: seedCharsCount = 92; break; case 189: seedCharsCount = 83; break; case 190: seedCharsCount = 246; break; case 191: seedCharsCount = 42; break; case 192: seedCharsCount = 193; break; case 193: seedCharsCount = 233; break; case 194: seedCharsCount = 175; break; case 195: seedCharsCount = 108; break; case 196: seedCharsCount = 11; break; case 197: seedCharsCount = 2; break; case 198: seedCharsCount = 32; break; case 199: seedCharsCount = 137; break; case 200: seedCharsCount = 3; break; case 201: seedCharsCount = 201; break; case 202: seedCharsCount = 58; break; case 203: seedCharsCount = 8; break; case 204: seedCharsCount = 53; break; case 205: seedCharsCount = 131; break; case 206: seedCharsCount = 15; break; case 207: seedCharsCount = 111; break; case 208: seedCharsCount = 209; break; case 209: seedCharsCount = 173; break; case 210: seedCharsCount = 75; break; case 211: seedCharsCount = 243; break; case 212: seedCharsCount = 178; break; case 213: seedCharsCount = 215; break; case 214: seedCharsCount = 149; break; case 215: seedCharsCount = 183; break; case 216: seedCharsCount = 189; break; case 217: seedCharsCount = 123; break; case 218: seedCharsCount = 176; break; case 219: seedCharsCount = 40; break; case 220: seedCharsCount = 69; break; case 221: seedCharsCount = 159; break; case 222: seedCharsCount = 104; break; case 223: seedCharsCount = 181; break; case 224: seedCharsCount = 238; break; case 225: seedCharsCount = 66; break; case 226: seedCharsCount = 43; break; case 227: seedCharsCount = 197; break; case 228: seedCharsCount = 153; break; case 229: seedCharsCount = 225; break; case 230: seedCharsCount = 97; break; case 231: seedCharsCount = 51; break; case 232: seedCharsCount = 146; break; case 233: seedCharsCount = 118; break; case 234: seedCharsCount = 204; break; case 235: seedCharsCount = 121; break; case 236: seedCharsCount = 39; break; case 237: seedCharsCount = 217; break; case 238: seedCharsCount = 250; break; case 239: seedCharsCount = 213; break; case 240: seedCharsCount = 88; break; case 241: seedCharsCount = 87; break; case 242: seedCharsCount = 187; break; case 243: seedCharsCount = 232; break; case 244: seedCharsCount = 125; break; case 245: seedCharsCount = 44; break; case 246: seedCharsCount = 31; break; case 247: seedCharsCount = 245; break; case 248: seedCharsCount = 28; break; case 249: seedCharsCount = 129; break; case 250: seedCharsCount = 5; break; case 251: seedCharsCount = 179; break; case 252: seedCharsCount = 152; break; case 253: seedCharsCount = 158; break; case 254: seedCharsCount = 253; break; default: seedCharsCount = 192; break;}
            int k1 = (seed & 0xFF) - seedCharsCount; if (k1 < 0) k1 += 256;
            int k2 = ((seed & 0xFFFF) >>> 8) - seedCharsCount; if (k2 < 0) k2 += 256;
            // Even positions use `k1` and odd positions use `k2`. After each XOR, the key is
            // rotated right by 3 within a byte and mixed with the decoded character, so every
            // character depends on all earlier ones of the same parity. Decoding therefore has to
            // start at the first character.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) { chars[i] = (char)(chars[i] ^ k1); k1 = ((k1 >>> 3 | k1 << 5) ^ chars[i]) & 0xFF; } 
                else { chars[i] = (char)(chars[i] ^ k2); k2 = ((k2 >>> 3 | k2 << 5) ^ chars[i]) & 0xFF; }
            }
            // Interned and cached, so later lookups of the same index skip decoding and return the
            // same String.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    static {
        // Cuts the raw text into chunks and unmasks each into the table. The first chunk is three
        // characters long; every later chunk is preceded by one character that gives its length.
        String[] array = new String[3];
        int index = 0;
        String raw = "";
        int len = raw.length();
        int nextI = 3;
        int i = -1;
        while (len > 0) {
            i++;
            char[] c = raw.substring(i, i + nextI).toCharArray();
            int k = 0;
            // the first character is decoded before the length is checked
            do {
                // The mask repeats with period 7 by position within a chunk and is XORed with 15
                // as well.
                c[k] = (char) (c[k] ^ (15 ^ (k % 7 == 0 ? 80 : k % 7 == 1 ? 20 : k % 7 == 2 ? 124 : k % 7 == 3 ? 45 : k % 7 == 4 ? 82 : k % 7 == 5 ? 109 : 26)));
                k++;
            } while (k < c.length);
            // Only three slots exist, so a fourth chunk would throw
            // ArrayIndexOutOfBoundsException.
            array[index++] = new String(c).intern();
            if ((i += nextI) < len) {
                nextI = raw.charAt(i);
            } else {
                break;
            }
        }
        encodedStrings = array;
        // The cache starts empty with the same three slots, so every entry is decoded on its first
        // `lookupString` call.
        decodedStrings = new String[3];
    }
}
