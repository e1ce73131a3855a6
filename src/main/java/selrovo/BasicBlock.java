package selrovo;

import java.util.ArrayList;

/**
 * A basic block of a method's code: a run of instructions entered only at
 * its first and left only after its last, with the blocks it goes on to,
 * the exception handlers that cover it, and the frame at its start.
 */
public class BasicBlock {

    int position;
    int codeLength;
    BasicBlock[] exits;             // the blocks control goes on to
    BlockEdge handlers;             // the handlers that cover the block
    int incomingCount;              // jumps, fall-throughs and handler entries into it
    boolean endsFlow;               // control does not fall through its end

    // the frame at the block's start
    int stackTop;
    TypeEntry[] stackTypes;
    TypeEntry[] localTypes;
    int numLocals;
    private boolean framed;

    private BasicBlock(int position, int maxStack, int maxLocals) {
        this.position = position;
        stackTypes = TypeEntry.newArray(maxStack);
        localTypes = TypeEntry.newArray(maxLocals);
    }

    boolean hasFrame() {
        return framed;
    }

    void setFrame(int stackTop, TypeEntry[] stackTypes, int numLocals, TypeEntry[] localTypes) {
        this.stackTop = stackTop;
        this.stackTypes = stackTypes;
        this.numLocals = numLocals;
        this.localTypes = localTypes;
        framed = true;
    }

    /**
     * Leaves the trailing locals whose type turned out TOP out of the
     * frame, once the types are fixed.
     */
    void prepareFrame() {
        int n = 0;
        for (int i = 0; i < numLocals; i++)
            if (localTypes[i].getTag() != 0)
                n = localTypes[i].isWide() ? i + 2 : i + 1;
        numLocals = n;
    }

    /**
     * Gets the verification type of the return type of a method
     * descriptor, or null for void.
     */
    static TypeEntry getReturnType(String descriptor) {
        return TypeEntry.typeOf(descriptor, descriptor.indexOf(')') + 1);
    }

    /**
     * Splits the method's code into blocks, in the order of their
     * positions; with initFrame, the first gets the frame at the method's
     * entry.  Gives null when the code is a single block, which needs no
     * frame.
     */
    static BasicBlock[] makeBlocks(MethodContext method, CodeAttribute ca, boolean initFrame)
        throws ParseException {
        byte[] code = ca.getCode();
        int n = code.length;
        boolean[] starts = new boolean[n + 1];
        boolean[] leaders = new boolean[n + 1];
        leaders[0] = true;
        int[] table = ca.getExceptionTable();
        for (int i = 0; i < table.length; i += 4)
            for (int j = 0; j < 3; j++)
                leaders[check(table[i + j], n + 1)] = true;
        for (int pos = 0; pos < n; ) {
            starts[pos] = true;
            int length = instructionLength(code, pos);
            if (length <= 0 || pos + length > n)
                throw new ParseException("bad instruction at " + pos);
            int[] targets = targets(code, pos);
            for (int i = 0; i < targets.length; i++)
                leaders[check(targets[i], n)] = true;
            pos += length;
            if (targets.length > 0 || endsFlow(code[pos - length] & 0xff))
                leaders[pos] = true;
        }

        ArrayList list = new ArrayList();
        BasicBlock[] at = new BasicBlock[n + 1];
        for (int pos = 0; pos < n; pos++)
            if (leaders[pos]) {
                if (!starts[pos])
                    throw new ParseException("jump into an instruction at " + pos);
                at[pos] = new BasicBlock(pos, ca.getMaxStack(), ca.getMaxLocals());
                list.add(at[pos]);
            }
        if (list.size() == 1)
            return null;
        BasicBlock[] blocks = (BasicBlock[])list.toArray(new BasicBlock[list.size()]);

        for (int b = 0; b < blocks.length; b++) {
            BasicBlock block = blocks[b];
            int end = b + 1 < blocks.length ? blocks[b + 1].position : n;
            block.codeLength = end - block.position;
            int last = block.position;
            while (last + instructionLength(code, last) < end)
                last += instructionLength(code, last);
            int[] targets = targets(code, last);
            block.endsFlow = endsFlow(code[last] & 0xff);
            int count = targets.length + (block.endsFlow || b + 1 == blocks.length ? 0 : 1);
            block.exits = new BasicBlock[count];
            for (int i = 0; i < targets.length; i++)
                block.exits[i] = at[targets[i]];
            if (count > targets.length)
                block.exits[targets.length] = blocks[b + 1];
            for (int i = 0; i < count; i++)
                block.exits[i].incomingCount++;
            for (int i = table.length - 4; i >= 0; i -= 4)
                if (table[i] <= block.position && block.position < table[i + 1])
                    block.handlers = new BlockEdge(at[table[i + 2]], table[i + 3], block.handlers);
        }
        for (int i = 0; i < table.length; i += 4)
            at[table[i + 2]].incomingCount++;

        if (initFrame)
            initFrame(method, ca, blocks[0]);
        return blocks;
    }

    /*
     * Sets the frame at the method's entry: 'this' unless the method is
     * static, then the parameters.
     */
    private static void initFrame(MethodContext method, CodeAttribute ca, BasicBlock first)
        throws ParseException {
        TypeEntry[] locals = TypeEntry.newArray(ca.getMaxLocals());
        String desc = method.getDescriptor();
        int slot = 0;
        try {
            if ((method.getAccessFlags() & 8) == 0)
                locals[slot++] = "<init>".equals(method.getName()) ? UninitializedTypeEntry.THIS
                    : new ObjectTypeEntry(method.getChannel().getClassName()).resolve();
            for (int i = 1; desc.charAt(i) != ')'; i = TypeEntry.next(desc, i)) {
                TypeEntry t = TypeEntry.typeOf(desc, i);
                locals[slot++] = t.resolve();
                if (t.isWide())
                    locals[slot++] = CodeWriterBase.TOP;
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
            throw new ParseException("max_locals is less than the parameters take");
        }
        first.setFrame(0, TypeEntry.newArray(ca.getMaxStack()), slot, locals);
    }

    private static int check(int target, int limit) throws ParseException {
        if (target < 0 || target >= limit)
            throw new ParseException("target out of the code: " + target);
        return target;
    }

    /*
     * Tells whether control does not go on to the next instruction:
     * goto, switch, return, athrow, ret.
     */
    private static boolean endsFlow(int op) {
        return op == 167 || op == 200 || (op >= 169 && op <= 177) || op == 191;
    }

    /**
     * Gets the targets of a branch or switch instruction.
     */
    static int[] targets(byte[] code, int pos) {
        int op = code[pos] & 0xff;
        if ((op >= 153 && op <= 168) || op == 198 || op == 199)
            return new int[] { pos + (short)u2(code, pos + 1) };
        if (op == 200 || op == 201)
            return new int[] { pos + s4(code, pos + 1) };
        if (op != 170 && op != 171)
            return new int[0];
        int p = pos + 4 - pos % 4;
        int count = op == 170 ? s4(code, p + 8) - s4(code, p + 4) + 1 : s4(code, p + 4);
        int[] targets = new int[count + 1];
        targets[0] = pos + s4(code, p);
        for (int i = 0; i < count; i++)
            targets[i + 1] = pos + (op == 170 ? s4(code, p + 12 + 4 * i) : s4(code, p + 12 + 8 * i));
        return targets;
    }

    /**
     * Gets the length of the instruction at pos, or -1 for an unknown
     * opcode.
     */
    static int instructionLength(byte[] code, int pos) {
        int op = code[pos] & 0xff;
        if (op == 170 || op == 171) {
            int p = pos + 4 - pos % 4;
            if (p + 12 > code.length)
                return -1;
            return op == 170 ? p - pos + 12 + 4 * (s4(code, p + 8) - s4(code, p + 4) + 1)
                             : p - pos + 8 + 8 * s4(code, p + 4);
        }
        if (op == 196)
            return pos + 1 < code.length && (code[pos + 1] & 0xff) == 132 ? 6 : 4;
        if (op > 201)
            return -1;
        if (op == 16 || op == 18 || (op >= 21 && op <= 25) || (op >= 54 && op <= 58)
            || op == 169 || op == 188)
            return 2;
        if (op == 17 || op == 19 || op == 20 || op == 132 || (op >= 153 && op <= 168)
            || (op >= 178 && op <= 184) || op == 187 || op == 189 || op == 192
            || op == 193 || op == 198 || op == 199)
            return 3;
        if (op == 197)
            return 4;
        if (op == 185 || op == 186 || op == 200 || op == 201)
            return 5;
        return 1;
    }

    private static int u2(byte[] code, int pos) {
        return (code[pos] & 0xff) << 8 | code[pos + 1] & 0xff;
    }

    private static int s4(byte[] code, int pos) {
        return u2(code, pos) << 16 | u2(code, pos + 2);
    }
}
