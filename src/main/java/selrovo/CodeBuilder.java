package selrovo;

import java.util.Arrays;

/**
 * A buffer of JVM bytecode whose operands are interned in a constant pool.
 */
public class CodeBuilder {

    Channel pool;
    int maxLocals;
    private byte[] bytes = new byte[64];
    private int length;

    public CodeBuilder(Channel pool) {
        this.pool = pool;
    }

    /**
     * Gets the bytes built so far.
     */
    public byte[] get() {
        return Arrays.copyOf(bytes, length);
    }

    /**
     * Appends one byte: an opcode or an operand byte.
     */
    public void emitOp(int op) {
        if (length == bytes.length)
            bytes = Arrays.copyOf(bytes, length * 2);
        bytes[length++] = (byte)op;
    }

    void emitShort(int value) {
        emitOp(value >> 8);
        emitOp(value);
    }

    /**
     * Appends an instruction with a two-byte constant pool operand.
     */
    void emitRef(int op, int index) {
        emitOp(op);
        emitShort(index);
    }

    private void emitLdc(int index) {
        if (index < 256) {
            emitOp(18);             // ldc
            emitOp(index);
        }
        else
            emitRef(19, index);     // ldc_w
    }

    /**
     * Pushes an int constant.
     */
    public void emitInt(int value) {
        if (value >= -1 && value <= 5)
            emitOp(3 + value);      // iconst_<n>
        else if (value >= -128 && value <= 127) {
            emitOp(16);             // bipush
            emitOp(value);
        }
        else if (value >= -32768 && value <= 32767) {
            emitOp(17);             // sipush
            emitShort(value);
        }
        else
            emitLdc(pool.integerIndex(value));
    }

    /**
     * Pushes a string constant.
     */
    public void emitValue(String value) {
        emitLdc(pool.stringIndex(value));
    }

    private int methodRef(String className, String name, String descriptor) {
        return pool.methodRefIndex(pool.classIndex(className), name, descriptor);
    }

    /**
     * invokestatic
     */
    public void emitSlot(String className, String name, String descriptor) {
        emitRef(184, methodRef(className, name, descriptor));
    }

    /**
     * invokespecial
     */
    public void emitInvoke(String className, String name, String descriptor) {
        emitRef(183, methodRef(className, name, descriptor));
    }

    /**
     * invokespecial of the method reference at the given pool index.
     */
    public void emitInstruction(int methodRefIndex, String descriptor) {
        emitRef(183, methodRefIndex);
    }

    /**
     * invokevirtual
     */
    public void emitCall(String className, String name, String descriptor) {
        emitRef(182, methodRef(className, name, descriptor));
    }

    /**
     * getstatic
     */
    public void emitFieldRef(String className, String name, String descriptor) {
        emitRef(178, pool.fieldRefIndex(pool.classIndex(className), name, descriptor));
    }

    /**
     * new
     */
    public void emitString(String className) {
        emitRef(187, pool.classIndex(className));
    }

    /**
     * anewarray
     */
    public void pushName(String className) {
        emitRef(189, pool.classIndex(className));
    }

    /**
     * checkcast to the named class.
     */
    public void emitLabel(String className) {
        emitRef(192, pool.classIndex(className));
    }

    /**
     * checkcast to a class or array type.
     */
    public void emitAtom(Atom type) {
        emitRef(192, pool.typeIndex(type));
    }

    /**
     * Loads or stores a local variable: op is one of iload (21) ... aload
     * (25) or istore (54) ... astore (58).
     */
    void emitLocal(int op, int slot) {
        if (slot < 4)
            emitOp((op < 54 ? 26 + (op - 21) * 4 : 59 + (op - 54) * 4) + slot);
        else if (slot < 256) {
            emitOp(op);
            emitOp(slot);
        }
        else {
            emitOp(196);            // wide
            emitOp(op);
            emitShort(slot);
        }
    }

    /**
     * aload
     */
    public void emitSkip(int slot) {
        emitLocal(25, slot);
    }

    /**
     * Stores the value on the stack, of the given type, into a local.
     */
    public void emitArrayInit(int slot, Atom type) {
        emitLocal(54 + typeOffset(type), slot);
    }

    /**
     * Loads a local of the given type and gives the number of slots it
     * takes.
     */
    public int loadValue(int slot, Atom type) {
        int offset = typeOffset(type);
        emitLocal(21 + offset, slot);
        return offset == 1 || offset == 3 ? 2 : 1;
    }

    /**
     * Gets the offset of the type's instruction from the int one:
     * 0 int, 1 long, 2 float, 3 double, 4 reference.
     */
    private static int typeOffset(Atom type) {
        char c = DescriptorUtil.descriptorOf(type).charAt(0);
        return c == 'J' ? 1 : c == 'F' ? 2 : c == 'D' ? 3 : c == 'L' || c == '[' ? 4 : 0;
    }
}
