package selrovo;

/**
 * Compiles a tree of source nodes into bytecode through a CodeBuilder:
 * names of local variables and fields, field reads (owner.name), method
 * calls (FieldNode), casts (CallExpression), assignments (BranchNode '=')
 * and return statements (ExpressionNode).
 */
public class BaseCompiler {

    protected CodeBuilder code;
    protected Atom thisClass;
    protected ClassPool classPool;
    protected NodeVisitor visitor;

    /*
     * The type of the value last compiled: a type code of TypeResolver
     * (307 for a class, 344 void, ...), the array dimension and, for a
     * class or an array of a class, the internal class name.
     */
    protected int stackKind;
    protected int stackDepth;
    protected String stackName;

    /*
     * True when the code runs in a static method, which has no 'this'.
     */
    protected boolean isVoid;

    public BaseCompiler(CodeBuilder code, Atom thisClass, ClassPool classPool) {
        this.code = code;
        this.thisClass = thisClass;
        this.classPool = classPool;
        visitor = new NodeVisitor(thisClass, classPool, this);
    }

    public void setVisitor(NodeVisitor visitor) {
        this.visitor = visitor;
    }

    public String getClassName() {
        return thisClass.getName();
    }

    /**
     * Gets the number of local variable slots in use.
     */
    public int currentIndex() {
        return code.maxLocals;
    }

    public void emitSlot(int maxLocals) {
        code.maxLocals = maxLocals;
    }

    public void compileNode(SourcePosition node) throws LookupException {
        node.accept(this);
    }

    protected void compileExpression(ExpressionNode e) throws LookupException {
        visitNode(e.getValue());
    }

    /**
     * Compiles a return statement of the given value (null: none).
     */
    protected void visitNode(SourcePosition value) throws LookupException {
        if (value == null) {
            code.emitOp(177);                   // return
            return;
        }
        compileNode(value);
        code.emitOp(172 + typeOffset(stackKind, stackDepth));   // ireturn ...
    }

    /**
     * Loads a local variable, or else a field of this class.
     */
    public void compileName(NameNode np) throws LookupException {
        TypeDescriptor d = np.getDeclaration();
        if (d != null) {
            code.emitLocal(21 + typeOffset(d.getType(), d.getArrayDim()), d.getSlot());
            setType(d.getType(), d.getArrayDim(), d.getClassName());
            return;
        }
        MemberRefResult f = visitor.resolver.findMember(getClassName(), np);
        if (isStatic(f.modifiers))
            emitField(178, f);                  // getstatic
        else {
            loadThis(np.getName());
            emitField(180, f);                  // getfield
        }
    }

    /**
     * Reads the field named on the right of owner.name.
     */
    void compileMember(BranchNode b) throws LookupException {
        MemberRef name = (MemberRef)b.getRight();
        if (isTypeName(b.getLeft())) {
            String owner = ((MemberRef)b.getLeft()).getName();
            MemberRefResult f = visitor.resolver.findMember(owner, name);
            if (!isStatic(f.modifiers))
                throw new LookupException("not static: " + name.getName());
            emitField(178, f);
            return;
        }
        b.getLeft().accept(this);
        if (!isResolved(stackKind) || stackDepth > 0)
            throw new LookupException("no field " + name.getName() + " in " + stackName);
        MemberRefResult f = visitor.resolver.resolveMember(stackName, name);
        if (isStatic(f.modifiers)) {
            code.emitOp(87);                    // pop
            emitField(178, f);
        }
        else
            emitField(180, f);
    }

    /**
     * Compiles an assignment l = r to a local variable or a field of this
     * class, leaving the value on the stack when eval is true.
     */
    protected void compileBranch(BranchNode b, int opcode, SourcePosition l,
                                 SourcePosition r, boolean eval)
        throws LookupException {
        if (opcode != '=' || !(l instanceof NameNode))
            throw new LookupException("cannot compile operator " + (char)opcode);
        NameNode name = (NameNode)l;
        TypeDescriptor d = name.getDeclaration();
        if (d != null) {
            compileNode(r);
            if (d.getArrayDim() == 0 && !isResolved(d.getType()))
                convertType(stackKind, d.getType());
            setType(d.getType(), d.getArrayDim(), d.getClassName());
            if (eval)
                code.emitOp(isWide(stackKind, stackDepth) ? 92 : 89);    // dup2, dup
            code.emitLocal(54 + typeOffset(stackKind, stackDepth), d.getSlot());
            return;
        }
        MemberRefResult f = visitor.resolver.findMember(getClassName(), name);
        boolean isStatic = isStatic(f.modifiers);
        if (!isStatic)
            loadThis(name.getName());
        compileNode(r);
        int kind = stackKind;
        setTypeOf(f.descriptor, 0);
        if (stackDepth == 0 && !isResolved(stackKind))
            convertType(kind, stackKind);
        if (eval) {
            boolean wide = isWide(stackKind, stackDepth);
            code.emitOp(isStatic ? (wide ? 92 : 89) : (wide ? 93 : 90));  // dup(2)(_x1)
        }
        emitField(isStatic ? 179 : 181, f);     // putstatic, putfield
    }

    /**
     * Compiles a cast: the value of the body converted to the type that
     * the target names, with as many array dimensions as the flags say.
     */
    public void compileStatement(CallExpression call) throws LookupException {
        Atom type = visitor.resolver.loadByAttribute(call.getTarget());
        int dim = call.getFlags();
        compileNode(call.getBody());
        if (dim == 0 && type.isIndexed()) {
            int kind = TypeResolver.getTypeCode(((IndexedAtom)type).getIndex());
            convertType(stackKind, kind);
            setType(kind, 0, null);
            return;
        }
        if (!isResolved(stackKind) && stackDepth == 0)
            throw new LookupException("cannot cast to " + type.getName());
        String name = type.getName();
        for (int i = 0; i < dim; i++)
            name += "[]";
        Atom target = visitor.resolver.loadClassCached(name, false);
        code.emitAtom(target);
        setType(target);
    }

    /**
     * Compiles a method call: the owner names the method (a name of this
     * class, or owner.name), the attributes are the arguments.
     */
    public void compileField(FieldNode fn) throws LookupException {
        SourcePosition owner = fn.getOwner();
        Atom target;
        String name;
        boolean hasTarget;
        if (owner instanceof NameNode) {
            target = thisClass;
            name = ((NameNode)owner).getName();
            hasTarget = !isVoid;
            if (hasTarget)
                loadThis(name);
        }
        else if (owner instanceof BranchNode && ((BranchNode)owner).getOperator() == '.') {
            BranchNode b = (BranchNode)owner;
            name = ((MemberRef)b.getRight()).getName();
            hasTarget = !isTypeName(b.getLeft());
            if (hasTarget) {
                b.getLeft().accept(this);
                if (!isResolved(stackKind))
                    throw new LookupException("no method " + name + " in a primitive value");
                target = stackDepth > 0 ? classPool.atom(Object.class)
                                        : visitor.resolver.loadClass(stackName);
            }
            else
                target = visitor.resolver.loadClass(((MemberRef)b.getLeft()).getName());
        }
        else
            throw new LookupException("not a method");

        AttributeNode args = fn.getAttributes();
        int n = countArguments(args);
        int[] types = new int[n];
        int[] dims = new int[n];
        String[] names = new String[n];
        collectInstructions(args, types, dims, names);
        MethodMatch mm = visitor.resolver.findMethod(target, thisClass, null, name,
                                                     types, dims, names);
        if (mm == null)
            throw new LookupException("no method " + name + " in " + target.getName());
        String desc = mm.method.getDescriptor();
        boolean isStatic = isStatic(mm.method.getAccessFlags());
        if (!isStatic && !hasTarget)
            throw new LookupException("not static: " + name);
        Channel pool = code.pool;
        int cls = pool.classIndex(mm.atom.getName());
        if (ClassUtils.isInterface(mm.atom.getModifiers())) {
            int ref = pool.interfaceMethodRefIndex(cls, name, desc);
            if (isStatic)
                code.emitRef(184, ref);         // invokestatic
            else {
                int size = 1;
                for (int i = 0; i < n; i++)
                    size += isWide(types[i], dims[i]) ? 2 : 1;
                code.emitRef(185, ref);         // invokeinterface
                code.emitOp(size);
                code.emitOp(0);
            }
        }
        else
            code.emitRef(isStatic ? 184 : 182, pool.methodRefIndex(cls, name, desc));
        emitSlotName(desc, isStatic, hasTarget);
    }

    public int countArguments(AttributeNode args) {
        int n = 0;
        for (; args != null; args = args.getNext())
            n++;
        return n;
    }

    /**
     * Compiles the arguments and records the type of each.
     */
    public void collectInstructions(AttributeNode args, int[] typeCodes,
                                    int[] dims, String[] types)
        throws LookupException {
        for (int i = 0; args != null; args = args.getNext(), i++) {
            compileNode(args.getNode());
            typeCodes[i] = stackKind;
            dims[i] = stackDepth;
            types[i] = stackName;
        }
    }

    /**
     * Sets the type of the value to the return type of a method
     * descriptor.  When a static method was called through a target, the
     * target still stands below the result and is removed.
     */
    protected void emitSlotName(String descriptor, boolean isStatic, boolean popTarget)
        throws LookupException {
        setTypeOf(descriptor, descriptor.indexOf(')') + 1);
        if (isStatic && popTarget) {
            if (isWide(stackKind, stackDepth)) {
                code.emitOp(91);                // dup2_x1
                code.emitOp(88);                // pop2
            }
            else if (stackKind != 344)
                code.emitOp(95);                // swap
            code.emitOp(87);                    // pop
        }
    }

    /**
     * Converts the primitive value on the stack from one type code to
     * another.
     */
    protected void convertType(int from, int to) throws LookupException {
        int f = numericIndex(from);
        int t = numericIndex(to);
        if (f < 0 || t < 0 || (from == 301) != (to == 301))
            throw new LookupException("cannot convert type " + from + " to " + to);
        if (f != t)
            code.emitOp(133 + 3 * f + (t < f ? t : t - 1));  // i2l ... d2f
        if (from != to && (to == 303 || to == 306 || to == 334))
            code.emitOp(to == 303 ? 145 : to == 306 ? 146 : 147);  // i2b, i2c, i2s
    }

    /*
     * 0 int (and the types stored as int), 1 long, 2 float, 3 double,
     * -1 none.
     */
    private static int numericIndex(int kind) {
        switch (kind) {
        case 301: case 303: case 306: case 324: case 334:
            return 0;
        case 326:
            return 1;
        case 317:
            return 2;
        case 312:
            return 3;
        default:
            return -1;
        }
    }

    /**
     * Tells whether a value of the type takes two slots.
     */
    protected static boolean isWide(int kind, int dim) {
        return dim == 0 && (kind == 326 || kind == 312);
    }

    /**
     * Tells whether the type code is a reference: a class or null.
     */
    protected static boolean isResolved(int kind) {
        return kind == 307 || kind == 412;
    }

    /*
     * 0 int, 1 long, 2 float, 3 double, 4 reference: the offset of the
     * type's load, store and return instructions from the int ones.
     */
    private static int typeOffset(int kind, int dim) {
        if (dim > 0 || isResolved(kind))
            return 4;
        return kind == 326 ? 1 : kind == 317 ? 2 : kind == 312 ? 3 : 0;
    }

    private void setType(int kind, int dim, String name) {
        stackKind = kind;
        stackDepth = dim;
        stackName = name;
    }

    private void setType(Atom type) throws LookupException {
        setTypeOf(DescriptorUtil.descriptorOf(type), 0);
    }

    /*
     * Sets the type from the type descriptor that starts at the index.
     */
    private void setTypeOf(String descriptor, int i) throws LookupException {
        int dim = 0;
        while (descriptor.charAt(i) == '[') {
            dim++;
            i++;
        }
        int kind = TypeResolver.getTypeCode(descriptor.charAt(i));
        setType(kind, dim, kind == 307 ? descriptor.substring(i + 1, descriptor.indexOf(';', i)) : null);
    }

    private void loadThis(String name) throws LookupException {
        if (isVoid)
            throw new LookupException("no 'this' in a static method: " + name);
        code.emitSkip(0);
    }

    private void emitField(int op, MemberRefResult f) throws LookupException {
        Channel pool = code.pool;
        code.emitRef(op, pool.fieldRefIndex(pool.classIndex(f.owner.getName()),
                                            f.name, f.descriptor));
        setTypeOf(f.descriptor, 0);
    }

    private static boolean isStatic(int modifiers) {
        return (modifiers & 8) != 0;
    }

    /*
     * A type name is a plain name that is not a variable or member name.
     */
    private static boolean isTypeName(SourcePosition node) {
        return node instanceof MemberRef && !(node instanceof NameNode);
    }
}
