/*
 * Tracks the verification types of one method frame while its bytecode is fed through one
 * instruction at a time. processInstruction reads the opcode at a position and sends it, by opcode
 * range, to a helper. That helper pops and pushes TypeEntry values on currentStack, moving
 * currentStackTop, and rewrites currentLocals. Each call advances the frame past exactly one
 * instruction, so callers walk the code in order and use the returned length to find the next one.
 * Long and double values take two slots, the second holding TOP. Field, method and constant
 * operands are resolved through the channel.
 */
package selrovo;

import java.util.ArrayList;

/**
 * Walks a method's bytecode an instruction at a time, keeping the
 * verification types of the locals and of the operand stack (the current
 * frame) up to date.
 */
public class CodeWriterBase {

    /**
     * The unusable type, also the second slot of a long or double.
     * Joined with anything it stays TOP, so a frame keeps it as it is.
     */
    protected static final TypeEntry TOP = new MergeableTypeEntry(TypeHint.TOP_TYPE) {
        public void merge(TypeEntry t) {
        }

        TypeEntry resolve() {
            return this;
        }

        int traverse(ArrayList list, int count, ClassPool pool) {
            return count;
        }
    };

    protected ClassPool classPool;
    protected Channel channel;
    protected TypeEntry returnType;
    /**
     * One entry per slot, so a long or double on the stack is its type followed by TOP.
     * currentStackTop counts the used slots and is the index of the next push.
     */
    protected TypeEntry[] currentStack;
    protected TypeEntry[] currentLocals;
    protected int currentStackTop;

    public CodeWriterBase(ClassPool classPool, Channel channel, int maxStack,
                          int maxLocals, TypeEntry returnType) {
        this.classPool = classPool;
        this.channel = channel;
        this.returnType = returnType;
        // Both arrays keep the sizes given here, max_stack and max_locals, and never grow.
        currentStack = TypeEntry.newArray(maxStack);
        currentLocals = TypeEntry.newArray(maxLocals);
    }

    /**
     * Makes a walker of the same method, with a frame of its own.
     */
    public CodeWriterBase(CodeWriterBase other) {
        // Only the pool, channel, sizes and return type are shared; the new frame comes fresh from
        // newArray and holds none of other's current types.
        this(other.classPool, other.channel, other.currentStack.length,
             other.currentLocals.length, other.returnType);
    }

    /**
     * Applies the instruction at pos to the current frame and gives its
     * length.
     */
    protected int processInstruction(int pos, byte[] code) throws FrameException {
        // A negative length marks an opcode instructionLength cannot size. jsr (168), ret (169)
        // and jsr_w (201) are rejected as well, so no helper below handles them.
        int op = code[pos] & 0xff;
        int length = BasicBlock.instructionLength(code, pos);
        if (length < 0 || op == 168 || op == 169 || op == 201)
            throw new FrameException("unsupported instruction " + op + " at " + pos);
        // Ranges follow the opcode table. In the load range, iload..aload (21–25) read the slot
        // from the next byte, while the short forms decode both values. For example, aload_0 (42)
        // gives kind (42-26)/4 = 4 and slot (42-26)%4 = 0.
        if (op <= 20)
            pushConstant(op, code, pos);
        else if (op <= 45)
            load(op <= 25 ? op - 21 : (op - 26) / 4, op <= 25 ? code[pos + 1] & 0xff : (op - 26) % 4);
        else if (op <= 53)
            loadElement(op);
        else if (op <= 78)
            store(op <= 58 ? op - 54 : (op - 59) / 4, op <= 58 ? code[pos + 1] & 0xff : (op - 59) % 4);
        else if (op <= 86)
            pop(op == 80 || op == 82 ? 4 : 3);             // [xa]store
        else if (op <= 95)
            stackOp(op);
        else if (op <= 131)
            arithmetic(op);
        else if (op == 132) {
            // iinc
        }
        else if (op <= 147)
            convert(op);
        else if (op <= 152) {
            // lcmp (148) and dcmpl/dcmpg (151, 152) pop two wide operands, four slots. fcmpl/fcmpg
            // (149, 150) pop two floats. All of them leave an int.
            pop(op == 149 || op == 150 ? 2 : 4);            // lcmp, fcmp, dcmp
            push(TypeHint.INTEGER);
        }
        else if (op <= 158 || op == 198 || op == 199 || op == 170 || op == 171)
            pop(1);                                         // if<cond>, switch
        else if (op <= 166)
            pop(2);                                         // if_<x>cmp<cond>
        else if (op <= 177) {
            // Of 167–171 only goto arrives here, since jsr and ret are rejected and the switches
            // were handled above; goto changes no types. The returns 172–177 empty the stack.
            if (op >= 172)
                currentStackTop = 0;                        // return
        }
        else if (op <= 181)
            fieldOp(op, u2(code, pos + 1));
        else if (op <= 186)
            invoke(op, u2(code, pos + 1));
        else
            objectOp(op, code, pos);
        return length;
    }

    private void pushConstant(int op, byte[] code, int pos) {
        // nop (0) pushes nothing, aconst_null pushes NULL, and lconst, fconst and dconst push
        // their kind; every other opcode up to sipush pushes an int.
        if (op == 1)
            push(TypeHint.NULL);
        else if (op >= 9 && op <= 10)
            push(TypeHint.LONG);
        else if (op >= 11 && op <= 13)
            push(TypeHint.FLOAT);
        else if (op >= 14 && op <= 15)
            push(TypeHint.DOUBLE);
        else if (op >= 18) {
            // ldc (18) has a one-byte pool index, while ldc_w and ldc2_w (19, 20) have a two-byte
            // one.
            int index = op == 18 ? code[pos + 1] & 0xff : u2(code, pos + 1);
            // The pushed type depends on the tag of the constant, not on the opcode. Any tag not
            // listed is pushed as a MethodHandle object.
            switch (channel.tag(index)) {
            case Channel.CONSTANT_INTEGER:
                push(TypeHint.INTEGER);
                break;
            case Channel.CONSTANT_FLOAT:
                push(TypeHint.FLOAT);
                break;
            case Channel.CONSTANT_LONG:
                push(TypeHint.LONG);
                break;
            case Channel.CONSTANT_DOUBLE:
                push(TypeHint.DOUBLE);
                break;
            case Channel.CONSTANT_STRING:
                push(new ObjectTypeEntry(String.class.getName()));
                break;
            case Channel.CONSTANT_CLASS:
                push(new ObjectTypeEntry(Class.class.getName()));
                break;
            case Channel.CONSTANT_METHOD_TYPE:
                push(new ObjectTypeEntry(java.lang.invoke.MethodType.class.getName()));
                break;
            default:
                push(new ObjectTypeEntry(java.lang.invoke.MethodHandle.class.getName()));
            }
        }
        else if (op != 0)
            push(TypeHint.INTEGER);                         // iconst, bipush, sipush
    }

    /*
     * kind: 0 int, 1 long, 2 float, 3 double, 4 reference
     */
    private void load(int kind, int index) {
        // A reference load copies the local's tracked type, so an uninitialized object or a
        // specific class survives the load. Primitive loads rebuild the type from the opcode's
        // kind.
        push(kind == 4 ? currentLocals[index] : basic(kind));
    }

    private void store(int kind, int index) {
        // For astore the type is taken from the top of the stack, which is a single slot.
        // Primitive stores take their kind from the opcode and pop two slots for long and double.
        TypeEntry t = kind == 4 ? currentStack[currentStackTop - 1] : basic(kind);
        pop(t.isWide() ? 2 : 1);
        // Overwriting the second half of a wide value breaks it, so its first half becomes TOP.
        // For example, with a long in slots 3–4, an int stored to slot 4 leaves slot 3 as TOP.
        if (index > 0 && currentLocals[index - 1].isWide())
            currentLocals[index - 1] = TOP;
        currentLocals[index] = t;
        if (t.isWide())
            currentLocals[index + 1] = TOP;
    }

    private void loadElement(int op) {
        // The array reference lies beneath the index, so it is read before both are popped.
        TypeEntry array = currentStack[currentStackTop - 2];
        pop(2);
        // laload, faload and daload (47–49) push their kind. iaload, baload, caload and saload all
        // push an int.
        if (op == 50) {                                     // aaload
            String name = array.getName();
            // A known array type yields its element type, parsed from position 1 of its internal
            // name; for example, [Ljava/lang/String; gives String. A null or non-array name gives
            // Object.
            if (name != null && name.startsWith("[")) {
                TypeEntry element = TypeEntry.typeOf(TypeResolver.toInternalName(name), 1);
                push(element);
            }
            else
                push(new ObjectTypeEntry(Object.class.getName()));
        }
        else
            push(basic(op == 47 ? 1 : op == 48 ? 2 : op == 49 ? 3 : 0));
    }

    private void stackOp(int op) {
        TypeEntry[] s = currentStack;
        int top = currentStackTop;
        switch (op) {
        case 87:                                            // pop
            pop(1);
            break;
        case 88:                                            // pop2
            pop(2);
            break;
        case 89:                                            // dup
            push(s[top - 1]);
            break;
        case 90:                                            // dup_x1
            // Each dup form is an insert of n copied slots below depth slots. A long or double
            // counts as its two slots, so the forms need no separate wide cases.
            insert(2, 1);
            break;
        case 91:                                            // dup_x2
            insert(3, 1);
            break;
        case 92:                                            // dup2
            insert(0, 2);
            break;
        case 93:                                            // dup2_x1
            insert(3, 2);
            break;
        case 94:                                            // dup2_x2
            insert(4, 2);
            break;
        default:                                            // swap
            TypeEntry t = s[top - 1];
            s[top - 1] = s[top - 2];
            s[top - 2] = t;
        }
    }

    /*
     * Copies the top n slots below the top depth slots (0: on top).
     */
    private void insert(int depth, int n) {
        TypeEntry[] s = currentStack;
        int top = currentStackTop;
        // For dup2 (depth 0) the top n slots are copied just above themselves and nothing moves.
        if (depth == 0) {
            for (int i = 0; i < n; i++)
                s[top + i] = s[top - n + i];
        }
        else {
            // The top depth slots shift up by n, which puts the original top n at top..top+n-1,
            // and those are then copied down into the gap. For dup_x1 on [A, B]: the shift gives
            // [A, A, B], then s[0] = s[2] gives [B, A, B].
            for (int i = top - 1; i >= top - depth; i--)
                s[i + n] = s[i];
            for (int i = 0; i < n; i++)
                s[top - depth + i] = s[top + i];
        }
        currentStackTop = top + n;
    }

    private void arithmetic(int op) {
        int kind;
        // Kinds cycle every four opcodes from iadd (96) in the order int, long, float, double, and
        // a binary operation pops four slots when wide. For example, dmul (107): (107-96)%4 = 3,
        // so it pops 4 slots and pushes a double.
        if (op <= 115) {                                    // add ... rem
            kind = (op - 96) % 4;
            pop(kind == 1 || kind == 3 ? 4 : 2);
        }
        else if (op <= 119) {                               // neg
            kind = op - 116;
            pop(kind == 1 || kind == 3 ? 2 : 1);
        }
        else if (op <= 125) {                               // shifts
            // The shifts alternate int and long, and a long shift pops the long plus an int count,
            // three slots. For example, lshr (123): 123%2 = 1.
            kind = op % 2;
            pop(kind == 1 ? 3 : 2);
        }
        else {                                              // and, or, xor
            // iand, ior and ixor (126, 128, 130) are even and pop two ints; their odd long forms
            // pop four slots.
            kind = op % 2 == 0 ? 0 : 1;
            pop(kind == 1 ? 4 : 2);
        }
        push(basic(kind));
    }

    private void convert(int op) {
        // Both tables are indexed from i2l (133) and give the source and result kind; i2b, i2c and
        // i2s map int to int. For example, d2f (144) is index 11, from 3 to 2, so it pops two
        // slots and pushes a float.
        int[] from = { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 0, 0, 0 };
        int[] to = { 1, 2, 3, 0, 2, 3, 0, 1, 3, 0, 1, 2, 0, 0, 0 };
        int f = from[op - 133];
        pop(f == 1 || f == 3 ? 2 : 1);
        push(basic(to[op - 133]));
    }

    private void fieldOp(int op, int index) {
        // The field's descriptor fixes its slot size. getfield replaces the object reference with
        // the value, and putfield pops the value and the reference.
        String desc = channel.fieldDescriptor(index);
        TypeEntry t = TypeEntry.typeOf(desc, 0);
        int size = t.isWide() ? 2 : 1;
        if (op == 178)                                      // getstatic
            push(t);
        else if (op == 179)                                 // putstatic
            pop(size);
        else if (op == 180) {                               // getfield
            pop(1);
            push(t);
        }
        else                                                // putfield
            pop(size + 1);
    }

    private void invoke(int op, int index) {
        String desc;
        String name;
        if (op == 186) {                                    // invokedynamic
            // An invokedynamic has no receiver and no method name; its descriptor comes from
            // invokeDynamicName.
            desc = channel.invokeDynamicName(index);
            name = null;
        }
        else {
            desc = channel.methodDescriptor(index);
            name = channel.methodName(index);
        }
        int size = 0;
        // Argument slots are counted by stepping over each parameter with TypeEntry.next, with J
        // and D counting two. For example, (IJLjava/lang/String;)V pops 1+2+1 = 4 slots.
        for (int i = 1; desc.charAt(i) != ')'; i = TypeEntry.next(desc, i))
            size += desc.charAt(i) == 'J' || desc.charAt(i) == 'D' ? 2 : 1;
        pop(size);
        // invokestatic and invokedynamic have no receiver. The other invokes pop it after the
        // arguments, which lie above it.
        if (op != 184 && op != 186) {
            TypeEntry target = currentStack[currentStackTop - 1];
            pop(1);
            // Only an invokespecial of <init> turns its receiver into an initialized object.
            if (op == 183 && "<init>".equals(name))
                initialize(target, index);
        }
        // The return type is parsed after ')', and nothing is pushed when typeOf gives null.
        TypeEntry result = TypeEntry.typeOf(desc, desc.indexOf(')') + 1);
        if (result != null)
            push(result);
    }

    /*
     * After a constructor call, the uninitialized object is an object of
     * its class everywhere in the frame.
     */
    private void initialize(TypeEntry target, int methodIndex) {
        // Slots are matched by their current() value, so every copy of the same uninitialized
        // object, on the stack or in the locals, is replaced at once.
        TypeEntry uninitialized = target.current();
        if (!(uninitialized instanceof UninitializedTypeEntry))
            return;
        int offset = ((UninitializedTypeEntry)uninitialized).offset;
        // A negative offset, which new never creates, takes the channel's own class name. An
        // object made by new, whose offset is its pos, takes the owner of the called method.
        String name = offset < 0 ? channel.getClassName() : channel.methodOwnerName(methodIndex);
        TypeEntry object = new ObjectTypeEntry(name);
        for (int i = 0; i < currentStackTop; i++)
            if (currentStack[i].current().equals(uninitialized))
                currentStack[i] = object;
        for (int i = 0; i < currentLocals.length; i++)
            if (currentLocals[i].current().equals(uninitialized))
                currentLocals[i] = object;
    }

    private void objectOp(int op, byte[] code, int pos) {
        switch (op) {
        case 187:                                           // new
            // The entry records the position of this new, so later copies of the object, and its
            // constructor call, can be matched to it.
            push(new UninitializedTypeEntry(pos));
            break;
        case 188: {                                         // newarray
            pop(1);
            String codes = "ZCFDBSIJ";
            // newarray's type code runs from 4 (boolean) to 11 (long), so code-4 indexes
            // "ZCFDBSIJ". For example, T_INT (10) gives [I.
            push(new ObjectTypeEntry("[" + codes.charAt(code[pos + 1] - 4)));
            break;
        }
        case 189: {                                         // anewarray
            pop(1);
            String name = channel.getClassName(u2(code, pos + 1));
            // A class operand that is already an array descriptor gets one more '['; a plain class
            // name is wrapped as [L...;.
            push(new ObjectTypeEntry(name.startsWith("[") ? "[" + name : "[L" + name + ";"));
            break;
        }
        case 190:                                           // arraylength
        case 193:                                           // instanceof
            pop(1);
            push(TypeHint.INTEGER);
            break;
        case 191:                                           // athrow
            // athrow ends the path, so the stack is emptied as it is after a return.
            currentStackTop = 0;
            break;
        case 192:                                           // checkcast
            pop(1);
            push(new ObjectTypeEntry(channel.getClassName(u2(code, pos + 1))));
            break;
        case 194:                                           // monitorenter
        case 195:                                           // monitorexit
            pop(1);
            break;
        case 196:                                           // wide
            // The wide form has a two-byte local index after the inner opcode. A wide iinc needs
            // no type change and passes through.
            int op2 = code[pos + 1] & 0xff;
            int index = u2(code, pos + 2);
            if (op2 >= 21 && op2 <= 25)
                load(op2 - 21, index);
            else if (op2 >= 54 && op2 <= 58)
                store(op2 - 54, index);
            break;
        case 197:                                           // multianewarray
            // The fourth byte gives the number of dimensions, and one int count is popped for
            // each.
            pop(code[pos + 3] & 0xff);
            push(new ObjectTypeEntry(channel.getClassName(u2(code, pos + 1))));
            break;
        // Only goto_w (200) is left, because jsr_w was rejected earlier; it changes no types.
        default:                                            // goto_w
            break;
        }
    }

    /**
     * Any kind outside 1–3 gives INTEGER. References never reach this method, because load and
     * store handle kind 4 themselves.
     */
    private static TypeEntry basic(int kind) {
        return kind == 1 ? TypeHint.LONG : kind == 2 ? TypeHint.FLOAT
            : kind == 3 ? TypeHint.DOUBLE : TypeHint.INTEGER;
    }

    /**
     * There is no bounds check: a push past max_stack throws ArrayIndexOutOfBoundsException.
     */
    private void push(TypeEntry t) {
        currentStack[currentStackTop++] = t;
        if (t.isWide())
            currentStack[currentStackTop++] = TOP;
    }

    /**
     * Popping only lowers the top. Stale entries above it stay in the array until later pushes
     * overwrite them.
     */
    private void pop(int slots) {
        currentStackTop -= slots;
    }

    /**
     * Reads an unsigned big-endian two-byte operand, for example a pool index.
     */
    private static int u2(byte[] code, int pos) {
        return (code[pos] & 0xff) << 8 | code[pos + 1] & 0xff;
    }
}
