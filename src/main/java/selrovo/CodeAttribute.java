package selrovo;

/**
 * The code of a method as its Code attribute holds it: max_stack,
 * max_locals, the bytecode and the exception table, four values a
 * handler (start_pc, end_pc, handler_pc, catch_type).
 */
public class CodeAttribute {

    private int maxStack;
    private int maxLocals;
    private byte[] code;
    private int[] exceptionTable;

    public CodeAttribute(int maxStack, int maxLocals, byte[] code, int[] exceptionTable) {
        this.maxStack = maxStack;
        this.maxLocals = maxLocals;
        this.code = code;
        this.exceptionTable = exceptionTable == null ? new int[0] : exceptionTable;
    }

    public int getMaxStack() {
        return maxStack;
    }

    public int getMaxLocals() {
        return maxLocals;
    }

    public byte[] getCode() {
        return code;
    }

    public int[] getExceptionTable() {
        return exceptionTable;
    }
}
