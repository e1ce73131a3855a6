package selrovo;

public class MethodInvocation extends BaseCompiler {

  String targetName;

  String ownerName;

  Atom[] arguments;

  private int baseSlot;

  private boolean hasReceiver;

  private String signature;

  public static final String SUPER_CONSTRUCTOR_NAME;

  public static final String THIS_NAME;

  public static final String FIELD_OWNER_NAME;

  private Atom target;

  Atom expression;

  String methodName;

  private String methodDescriptor;

  public static final String INIT_NAME;

  String sourceName;

  public static final String STATIC_INIT_NAME;

  MethodHandler handler;

  public MethodInvocation(CodeBuilder cb, Atom a, ClassPool cp) {
    super(cb, a, cp);
    targetName = null;
    ownerName = null;
    arguments = null;
    baseSlot = 0;
    hasReceiver = false;
    signature = null;
    target = null;
    expression = null;
    methodName = null;
    methodDescriptor = null;
    sourceName = null;
    handler = null;
    setVisitor(new NodeVisitor(a, cp, this));
  }

  private int computeBaseSlot() {
    return baseSlot + (hasReceiver ? 1 : 0);
  }

  public void setHandler(MethodHandler mh, String name) {
    sourceName = name;
    handler = mh;
  }

  public void reset() {
    if (stackKind == 344) {
      code.emitOp(1);
      stackKind = 307;
      stackDepth = 0;
      stackName = decodeString(-1160, 6628);
    }
  }

  @Override
  public void compileName(NameNode np) throws LookupException {
    String name = np.getName();
    if (name.equals(targetName)) {
      emitArrayInit(code, arguments, computeBaseSlot());
      stackKind = 307;
      stackDepth = 1;
      stackName = decodeString(-1215, 22551);
      return;
    } else if (name.equals(decodeString(-1209, -31865))) {
      code.emitValue(DescriptorUtil.buildDescriptor(expression, arguments));
      code.emitSlot(decodeString(-1176, -18242),
          decodeString(-1168, 16277),
          decodeString(-1179, -5303));
      stackKind = 307;
      stackDepth = 1;
      stackName = decodeString(-1181, 12424);
      return;
    } else if (name.equals(decodeString(-1156, -14678))) {
      if (target == null) {
        throw new LookupException(decodeString(-1177, -29517));
      }
      code.emitValue(DescriptorUtil.descriptorOf(target));
      emitNameRef(decodeString(-1158, 18407));
      return;
    } else if (name.equals(decodeString(-1175, -24069))) {
      if (signature == null) {
        throw new LookupException(decodeString(-1174, -1455));
      }
      code.emitValue(signature);
      emitNameRef(decodeString(-1169, 9068));
      return;
    }
    super.compileName(np);
  }

  private void emitNameRef(String name) {
    code.emitSlot(decodeString(-1162, -29144),
        name,
        decodeString(-1183, 10698));
    stackKind = 307;
    stackDepth = 0;
    stackName = decodeString(-1210, 28855);
  }

  @Override
  protected void compileBranch(BranchNode b,
      int opcode,
      SourcePosition l,
      SourcePosition r,
      boolean eval)
  throws LookupException {
    if (l instanceof NameNode
        && ((NameNode)l).getName().equals(targetName)) {
      if (opcode != 61) {
        throw new LookupException(decodeString(-1213, -9334) + targetName);
      }
      r.accept(this);
      if (stackDepth != 1 || stackKind != 307) {
        throw new LookupException(decodeString(-1161, 9768)
            + targetName);
      }
      emitArguments(arguments, code);
      stackKind = 307;
      stackDepth = 1;
      stackName = decodeString(-1215, 22551);
      if (!eval) {
        code.emitOp(87);
      }
    } else {
      super.compileBranch(b, opcode, l, r, eval);
    }
  }

  protected void emitArguments(Atom[] args, CodeBuilder cb)
  throws LookupException {
    if (args == null) {
      return;
    }
    int slot = computeBaseSlot();
    for (int i = 0, size = args.length; i < size; i++) {
      cb.emitOp(89);
      cb.emitInt(i);
      cb.emitOp(50);
      emitOperand(args[i], cb);
      cb.emitArrayInit(slot, args[i]);
      slot += isWide(stackKind, stackDepth) ? 2 : 1;
    }
  }

  @Override
  public void compileStatement(CallExpression call)
  throws LookupException {
    AttributeNode target = call.getTarget();
    if (target != null && call.getFlags() == 0) {
      SourcePosition node = target.getNode();
      if (node instanceof MemberRef && target.getNext() == null) {
        String name = ((MemberRef)node).getName();
        if (name.equals(methodName)) {
          compileCall(call);
          return;
        } else if (name.equals(decodeString(-1163, 9586))) {
          compileStaticCall(call);
          return;
        }
      }
    }
    super.compileStatement(call);
  }

  protected void compileCall(CallExpression call) throws LookupException {
    call.getBody().accept(this);
    if (stackKind == 344
        || isResolved(stackKind)
        || stackDepth > 0) {
      emitOperand(expression, code);
    } else if (expression instanceof IndexedAtom) {
      int i = TypeResolver.getTypeCode(((IndexedAtom)expression).getIndex());
      convertType(stackKind, i);
      stackKind = i;
      stackDepth = 0;
      stackName = null;
    } else {
      throw new LookupException(decodeString(-1165, -6074));
    }
  }

  protected void compileStaticCall(CallExpression call)
  throws LookupException {
    call.getBody().accept(this);
    if (isResolved(stackKind) || stackDepth > 0) {
      return;
    }
    Atom object = SlotLookup.find(stackKind, stackDepth, stackName);
    if (object instanceof IndexedAtom) {
      IndexedAtom atom = (IndexedAtom)object;
      String name = atom.getWrapperName();
      code.emitString(name);
      code.emitOp(89);
      if (atom.getDimensions() > 1) {
        code.emitOp(94);
      } else {
        code.emitOp(93);
      }
      code.emitOp(88);
      code.emitInvoke(name,
          decodeString(-1216, -22106),
          new StringBuffer()
              .append(atom.getIndex())
              .append(decodeString(-1159, -29772))
              .toString());
      stackKind = 307;
      stackDepth = 0;
      stackName = decodeString(-1160, 6628);
    }
  }

  @Override
  public void compileField(FieldNode fn) throws LookupException {
    SourcePosition owner = fn.getOwner();
    if (owner instanceof NameNode) {
      String name = ((NameNode)owner).getName();
      if (handler != null && name.equals(sourceName)) {
        handler.handle(this,
            code,
            fn.getAttributes());
        return;
      } else if (name.equals(decodeString(-1154, 9149))) {
        compileTypeName(fn.getAttributes());
        return;
      }
    }
    super.compileField(fn);
  }

  protected void compileTypeName(AttributeNode attr) throws LookupException {
    StringBuffer buf = new StringBuffer();
    if (attr != null && attr.getNext() == null) {
      appendName(buf, attr.getNode());
    } else {
      throw new LookupException(decodeString(-1182, -17783));
    }
    String name = buf.toString();
    Object[] ref = SlotLookup.getEncoder().resolve(name);
    if (ref == null) {
      throw new LookupException(decodeString(-1155, -6841) + name);
    }
    code.emitFieldRef((String)ref[0],
        (String)ref[1],
        decodeString(-1167, 20465));
    code.emitCall(decodeString(-1178, 23388),
        decodeString(-1170, 10016),
        decodeString(-1180, 21627));
    stackKind = 324;
    stackDepth = 0;
    stackName = null;
  }

  private static void appendName(StringBuffer buf, SourcePosition p)
  throws LookupException {
    if (p instanceof MemberRef) {
      buf.append(((MemberRef)p).getName());
    } else
      if (p instanceof BranchNode
          && ((BranchNode)p).getOperator() == 46) {
        appendName(buf, ((BranchNode)p).getLeft());
        buf.append('.');
        appendName(buf, ((BranchNode)p).getRight());
      } else {
        throw new LookupException(decodeString(-1166, -14412));
      }
  }

  public boolean matchesOwner(AttributeNode attr) {
    if (arguments != null && attr != null && attr.getNext() == null) {
      SourcePosition node = attr.getNode();
      if (node instanceof NameNode
          && ((NameNode)node).getName().equals(ownerName)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int countArguments(AttributeNode attr) {
    int sum = 0;
    String owner = ownerName;
    while (attr != null) {
      SourcePosition node = attr.getNode();
      if (node instanceof NameNode
          && ((NameNode)node).getName().equals(owner)) {
        if (arguments != null) {
          sum += arguments.length;
        }
      } else {
        ++sum;
      }
      attr = attr.getNext();
    }
    return sum;
  }

  @Override
  public void collectInstructions(AttributeNode attr,
      int[] typeCodes,
      int[] dims,
      String[] types)
  throws LookupException {
    Atom[] args = arguments;
    String owner = ownerName;
    int i = 0;
    while (attr != null) {
      SourcePosition node = attr.getNode();
      if (node instanceof NameNode
          && ((NameNode)node).getName().equals(owner)) {
        if (args != null) {
          int size = args.length;
          int slot = computeBaseSlot();
          for (int j = 0; j < size; j++) {
            Atom o = args[j];
            slot += code.loadValue(slot, o);
            compileOperandTo(o);
            typeCodes[i] = stackKind;
            dims[i] = stackDepth;
            types[i] = stackName;
            i++;
          }
        }
      } else {
        node.accept(this);
        typeCodes[i] = stackKind;
        dims[i] = stackDepth;
        types[i] = stackName;
        i++;
      }
      attr = attr.getNext();
    }
  }

  void compileArgs(SourcePosition sp,
      int op,
      String tail,
      AttributeNode attr)
  throws LookupException {
    sp.accept(this);
    int count = countArguments(attr);
    collectInstructions(attr, new int[count], new int[count], new String[count]);
    code.emitInstruction(op, tail);
    emitSlotName(tail, false, false);
    reset();
  }

  @Override
  protected void compileExpression(ExpressionNode e) throws LookupException {
    SourcePosition value = e.getValue();
    if (value != null && expression == Atom.NULL) {
      compileNode(value);
      if (isWide(stackKind, stackDepth)) {
        code.emitOp(88);
      } else if (stackKind != 344) {
        code.emitOp(87);
      }
      value = null;
    }
    visitNode(value);
  }

  public int compileDescriptor(Atom a, String sig, String desc, SymbolTable t)
  throws LookupException {
    expression = a;
    methodName = sig;
    methodDescriptor = desc;
    if (desc != null) {
      int slot = currentIndex();
      emitSlot(slot + declareOperand(a, desc, slot, t));
      return slot;
    }
    return -1;
  }

  public void setTarget(Atom a) {
    target = a;
  }

  public int compileMethod(Atom[] a,
      boolean v,
      String name,
      String targetName,
      String ownerName,
      SymbolTable t)
  throws LookupException {
    return compileMethodBody(a, v, name, targetName, ownerName, !v, 0, getClassName(), t);
  }

  public int compileMethodBody(Atom[] a,
      boolean v,
      String name,
      String targetName,
      String ownerName,
      boolean loadTarget,
      int base,
      String type,
      SymbolTable t)
  throws LookupException {
    arguments = a;
    this.targetName = targetName;
    this.ownerName = ownerName;
    baseSlot = base;
    hasReceiver = loadTarget;
    if (type != null) {
      signature = TypeResolver.toBinaryName(type);
    }
    isVoid = v;
    int slot = base;
    if (loadTarget) {
      String key = name + "";
      t.put(key,
          new TypeDescriptor(307,
              TypeResolver.toInternalName(type),
              0,
              slot++,
              new MemberRef(key)));
    }
    for (int i = 0; i < a.length; i++) {
      slot += declareOperand(a[i], name + (i + 1), slot, t);
    }
    if (currentIndex() < slot) {
      emitSlot(slot);
    }
    return slot;
  }

  public int compileOperand(Atom expr, String name, SymbolTable t)
  throws LookupException {
    if (name == null) {
      return -1;
    }
    int slot = currentIndex();
    emitSlot(slot + declareOperand(expr, name, slot, t));
    return slot;
  }

  private int declareOperand(Atom expr,
      String name,
      int slot,
      SymbolTable t)
  throws LookupException {
    if (expr == Atom.NULL) {
      stackKind = 307;
      stackDepth = 0;
      stackName = decodeString(-1160, 6628);
    } else {
      compileOperandTo(expr);
    }
    TypeDescriptor d = new TypeDescriptor(stackKind,
        stackName,
        stackDepth,
        slot,
        new MemberRef(name));
    t.put(name, d);
    return isWide(stackKind, stackDepth) ? 2 : 1;
  }

  public void declareVariable(String opStr, String name, int slot, SymbolTable t)
  throws LookupException {
    int dim = 0;
    while (opStr.charAt(dim) == '[') {
      dim++;
    }
    char c = opStr.charAt(dim);
    int typeCode = TypeResolver.getTypeCode(c);
    String type = null;
    if (typeCode == 307) {
      if (dim == 0) {
        type = opStr.substring(1, opStr.length() - 1);
      } else {
        type = opStr.substring(dim + 1, opStr.length() - 1);
      }
    }
    t.put(name,
        new TypeDescriptor(typeCode,
            type,
            dim,
            slot,
            new MemberRef(name)));
  }

  public static int emitArrayInit(CodeBuilder cb, Atom[] input, int slot) {
    if (input == null) {
      cb.emitInt(0);
      cb.pushName(decodeString(-1184, 10724));
    } else {
      Atom[] atoms = {null};
      int size = input.length;
      cb.emitInt(size);
      cb.pushName(decodeString(-1157, -16194));
      for (int j = 0; j < size; j++) {
        cb.emitOp(89);
        cb.emitInt(j);
        if (input[j].isIndexed()) {
          IndexedAtom o = (IndexedAtom)input[j];
          String name = o.getWrapperName();
          cb.emitString(name);
          cb.emitOp(89);
          slot += cb.loadValue(slot, o);
          atoms[0] = o;
          cb.emitInvoke(name,
              decodeString(-1171, -7344),
              DescriptorUtil.buildDescriptor(Atom.NULL, atoms));
        } else {
          cb.emitSkip(slot++);
        }
        cb.emitOp(83);
      }
      return 8;
    }
    return 1;
  }

  protected void emitOperand(Atom a, CodeBuilder cb) throws LookupException {
    if (a == Atom.NULL) {
      reset();
    } else if (stackKind == 344) {
      throw new LookupException(decodeString(-1164, -14670)
          + methodName);
    } else if (a instanceof IndexedAtom) {
      IndexedAtom o = (IndexedAtom)a;
      String name = o.getWrapperName();
      cb.emitLabel(name);
      cb.emitCall(name, o.getDescriptor(), o.getFlags());
      compileOperandTo(a);
    } else {
      cb.emitAtom(a);
      compileOperandTo(a);
    }
  }

  public void compileOperandTo(Atom a) throws LookupException {
    resolveDescriptor(a, 0);
  }

  private void resolveDescriptor(Atom a, int depth)
  throws LookupException {
    if (a.isIndexed()) {
      stackKind = TypeResolver.getTypeCode(((IndexedAtom)a)
          .getIndex());
      stackDepth = depth;
      stackName = null;
    } else if (!a.isArray()) {
      stackKind = 307;
      stackDepth = depth;
      stackName = TypeResolver.toInternalName(a.getName());
    } else {
      try {
        resolveDescriptor(a.getOuter(), depth + 1);
      } catch (ConfigException e) {
        throw new LookupException(decodeString(-1172, -25004)
            + a.getName());
      }
    }
  }

  public void linkOperand(Atom a) throws LookupException {
    if (stackDepth != 0 || isResolved(stackKind)) {
      return;
    } else if (a instanceof IndexedAtom) {
      IndexedAtom o = (IndexedAtom)a;
      convertType(stackKind, TypeResolver.getTypeCode(o.getIndex()));
    } else {
      throw new LookupException(decodeString(-1206, 6918));
    }
  }

  // Decodes and caches one of the packed strings; the two keys select the entry and its stream keys.
  private static String decodeString(final int key1, final int key2) {
    final int cacheKey = (key1 ^ 0xFFFFFB62) & 0xFFFF;
    if (ENCODED_STRINGS[cacheKey] == null) {
      return "";
    }
    if (DECODED_STRINGS[cacheKey] == null) {
      final char[] chars = ENCODED_STRINGS[cacheKey].toCharArray();
      int seed;
      switch (chars[0] & 0xFF) {
        case 0:
          seed = 7;
          break;
        case 1:
          seed = 185;
          break;
        case 2:
          seed = 2;
          break;
        case 3:
          seed = 56;
          break;
        case 4:
          seed = 138;
          break;
        case 5:
          seed = 16;
          break;
        case 6:
          seed = 133;
          break;
        case 7:
          seed = 90;
          break;
        case 8:
          seed = 73;
          break;
        case 9:
          seed = 175;
          break;
        case 10:
          seed = 57;
          break;
        case 11:
          seed = 242;
          break;
        case 12:
          seed = 23;
          break;
        case 13:
          seed = 196;
          break;
        case 14:
          seed = 22;
          break;
        case 15:
          seed = 107;
          break;
        case 16:
          seed = 24;
          break;
        case 17:
          seed = 29;
          break;
        case 18:
          seed = 27;
          break;
        case 19:
          seed = 35;
          break;
        case 20:
          seed = 68;
          break;
        case 21:
          seed = 31;
          break;
        case 22:
          seed = 160;
          break;
        case 23:
          seed = 241;
          break;
        case 24:
          seed = 248;
          break;
        case 25:
          seed = 178;
          break;
        case 26:
          seed = 179;
          break;
        case 27:
          seed = 72;
          break;
        case 28:
          seed = 46;
          break;
        case 29:
          seed = 53;
          break;
        case 30:
          seed = 155;
          break;
        case 31:
          seed = 1;
          break;
        case 32:
          seed = 123;
          break;
        case 33:
          seed = 52;
          break;
        case 34:
          seed = 14;
          break;
        case 35:
          seed = 127;
          break;
        case 36:
          seed = 75;
          break;
        case 37:
          seed = 225;
          break;
        case 38:
          seed = 139;
          break;
        case 39:
          seed = 172;
          break;
        case 40:
          seed = 213;
          break;
        case 41:
          seed = 186;
          break;
        case 42:
          seed = 243;
          break;
        case 43:
          seed = 140;
          break;
        case 44:
          seed = 54;
          break;
        case 45:
          seed = 28;
          break;
        case 46:
          seed = 148;
          break;
        case 47:
          seed = 151;
          break;
        case 48:
          seed = 199;
          break;
        case 49:
          seed = 108;
          break;
        case 50:
          seed = 202;
          break;
        case 51:
          seed = 250;
          break;
        case 52:
          seed = 193;
          break;
        case 53:
          seed = 71;
          break;
        case 54:
          seed = 168;
          break;
        case 55:
          seed = 245;
          break;
        case 56:
          seed = 187;
          break;
        case 57:
          seed = 149;
          break;
        case 58:
          seed = 67;
          break;
        case 59:
          seed = 32;
          break;
        case 60:
          seed = 91;
          break;
        case 61:
          seed = 236;
          break;
        case 62:
          seed = 246;
          break;
        case 63:
          seed = 83;
          break;
        case 64:
          seed = 171;
          break;
        case 65:
          seed = 4;
          break;
        case 66:
          seed = 77;
          break;
        case 67:
          seed = 126;
          break;
        case 68:
          seed = 195;
          break;
        case 69:
          seed = 215;
          break;
        case 70:
          seed = 189;
          break;
        case 71:
          seed = 214;
          break;
        case 72:
          seed = 233;
          break;
        case 73:
          seed = 238;
          break;
        case 74:
          seed = 63;
          break;
        case 75:
          seed = 251;
          break;
        case 76:
          seed = 166;
          break;
        case 77:
          seed = 232;
          break;
        case 78:
          seed = 70;
          break;
        case 79:
          seed = 55;
          break;
        case 80:
          seed = 162;
          break;
        case 81:
          seed = 15;
          break;
        case 82:
          seed = 224;
          break;
        case 83:
          seed = 247;
          break;
        case 84:
          seed = 17;
          break;
        case 85:
          seed = 164;
          break;
        case 86:
          seed = 59;
          break;
        case 87:
          seed = 86;
          break;
        case 88:
          seed = 109;
          break;
        case 89:
          seed = 156;
          break;
        case 90:
          seed = 25;
          break;
        case 91:
          seed = 135;
          break;
        case 92:
          seed = 80;
          break;
        case 93:
          seed = 43;
          break;
        case 94:
          seed = 95;
          break;
        case 95:
          seed = 60;
          break;
        case 96:
          seed = 106;
          break;
        case 97:
          seed = 143;
          break;
        case 98:
          seed = 50;
          break;
        case 99:
          seed = 180;
          break;
        case 100:
          seed = 105;
          break;
        case 101:
          seed = 134;
          break;
        case 102:
          seed = 9;
          break;
        case 103:
          seed = 209;
          break;
        case 104:
          seed = 39;
          break;
        case 105:
          seed = 239;
          break;
        case 106:
          seed = 58;
          break;
        case 107:
          seed = 89;
          break;
        case 108:
          seed = 128;
          break;
        case 109:
          seed = 41;
          break;
        case 110:
          seed = 142;
          break;
        case 111:
          seed = 103;
          break;
        case 112:
          seed = 173;
          break;
        case 113:
          seed = 69;
          break;
        case 114:
          seed = 19;
          break;
        case 115:
          seed = 194;
          break;
        case 116:
          seed = 26;
          break;
        case 117:
          seed = 98;
          break;
        case 118:
          seed = 205;
          break;
        case 119:
          seed = 129;
          break;
        case 120:
          seed = 252;
          break;
        case 121:
          seed = 66;
          break;
        case 122:
          seed = 198;
          break;
        case 123:
          seed = 36;
          break;
        case 124:
          seed = 30;
          break;
        case 125:
          seed = 132;
          break;
        case 126:
          seed = 87;
          break;
        case 127:
          seed = 85;
          break;
        case 128:
          seed = 93;
          break;
        case 129:
          seed = 169;
          break;
        case 130:
          seed = 206;
          break;
        case 131:
          seed = 0;
          break;
        case 132:
          seed = 158;
          break;
        case 133:
          seed = 102;
          break;
        case 134:
          seed = 145;
          break;
        case 135:
          seed = 249;
          break;
        case 136:
          seed = 79;
          break;
        case 137:
          seed = 192;
          break;
        case 138:
          seed = 219;
          break;
        case 139:
          seed = 182;
          break;
        case 140:
          seed = 42;
          break;
        case 141:
          seed = 161;
          break;
        case 142:
          seed = 125;
          break;
        case 143:
          seed = 18;
          break;
        case 144:
          seed = 228;
          break;
        case 145:
          seed = 231;
          break;
        case 146:
          seed = 34;
          break;
        case 147:
          seed = 216;
          break;
        case 148:
          seed = 191;
          break;
        case 149:
          seed = 20;
          break;
        case 150:
          seed = 11;
          break;
        case 151:
          seed = 165;
          break;
        case 152:
          seed = 131;
          break;
        case 153:
          seed = 49;
          break;
        case 154:
          seed = 110;
          break;
        case 155:
          seed = 144;
          break;
        case 156:
          seed = 152;
          break;
        case 157:
          seed = 197;
          break;
        case 158:
          seed = 12;
          break;
        case 159:
          seed = 203;
          break;
        case 160:
          seed = 244;
          break;
        case 161:
          seed = 154;
          break;
        case 162:
          seed = 190;
          break;
        case 163:
          seed = 88;
          break;
        case 164:
          seed = 64;
          break;
        case 165:
          seed = 62;
          break;
        case 166:
          seed = 44;
          break;
        case 167:
          seed = 6;
          break;
        case 168:
          seed = 74;
          break;
        case 169:
          seed = 121;
          break;
        case 170:
          seed = 117;
          break;
        case 171:
          seed = 150;
          break;
        case 172:
          seed = 174;
          break;
        case 173:
          seed = 240;
          break;
        case 174:
          seed = 221;
          break;
        case 175:
          seed = 217;
          break;
        case 176:
          seed = 113;
          break;
        case 177:
          seed = 78;
          break;
        case 178:
          seed = 104;
          break;
        case 179:
          seed = 81;
          break;
        case 180:
          seed = 222;
          break;
        case 181:
          seed = 223;
          break;
        case 182:
          seed = 230;
          break;
        case 183:
          seed = 220;
          break;
        case 184:
          seed = 116;
          break;
        case 185:
          seed = 118;
          break;
        case 186:
          seed = 157;
          break;
        case 187:
          seed = 10;
          break;
        case 188:
          seed = 229;
          break;
        case 189:
          seed = 21;
          break;
        case 190:
          seed = 147;
          break;
        case 191:
          seed = 96;
          break;
        case 192:
          seed = 141;
          break;
        case 193:
          seed = 200;
          break;
        case 194:
          seed = 99;
          break;
        case 195:
          seed = 183;
          break;
        case 196:
          seed = 84;
          break;
        case 197:
          seed = 212;
          break;
        case 198:
          seed = 204;
          break;
        case 199:
          seed = 51;
          break;
        case 200:
          seed = 163;
          break;
        case 201:
          seed = 120;
          break;
        case 202:
          seed = 114;
          break;
        case 203:
          seed = 100;
          break;
        case 204:
          seed = 159;
          break;
        case 205:
          seed = 61;
          break;
        case 206:
          seed = 167;
          break;
        case 207:
          seed = 111;
          break;
        case 208:
          seed = 136;
          break;
        case 209:
          seed = 47;
          break;
        case 210:
          seed = 8;
          break;
        case 211:
          seed = 208;
          break;
        case 212:
          seed = 76;
          break;
        case 213:
          seed = 210;
          break;
        case 214:
          seed = 184;
          break;
        case 215:
          seed = 13;
          break;
        case 216:
          seed = 207;
          break;
        case 217:
          seed = 48;
          break;
        case 218:
          seed = 181;
          break;
        case 219:
          seed = 94;
          break;
        case 220:
          seed = 253;
          break;
        case 221:
          seed = 40;
          break;
        case 222:
          seed = 226;
          break;
        case 223:
          seed = 82;
          break;
        case 224:
          seed = 97;
          break;
        case 225:
          seed = 130;
          break;
        case 226:
          seed = 218;
          break;
        case 227:
          seed = 255;
          break;
        case 228:
          seed = 119;
          break;
        case 229:
          seed = 3;
          break;
        case 230:
          seed = 115;
          break;
        case 231:
          seed = 33;
          break;
        case 232:
          seed = 38;
          break;
        case 233:
          seed = 153;
          break;
        case 234:
          seed = 211;
          break;
        case 235:
          seed = 227;
          break;
        case 236:
          seed = 170;
          break;
        case 237:
          seed = 188;
          break;
        case 238:
          seed = 45;
          break;
        case 239:
          seed = 101;
          break;
        case 240:
          seed = 112;
          break;
        case 241:
          seed = 5;
          break;
        case 242:
          seed = 124;
          break;
        case 243:
          seed = 65;
          break;
        case 244:
          seed = 92;
          break;
        case 245:
          seed = 254;
          break;
        case 246:
          seed = 201;
          break;
        case 247:
          seed = 122;
          break;
        case 248:
          seed = 37;
          break;
        case 249:
          seed = 146;
          break;
        case 250:
          seed = 176;
          break;
        case 251:
          seed = 237;
          break;
        case 252:
          seed = 137;
          break;
        case 253:
          seed = 235;
          break;
        case 254:
          seed = 234;
          break;
        default:
          seed = 177;
          break;
      }
      final int shift = seed;
      int evenKey = (key2 & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = (key2 & 0xFFFF) >>> 8;
      oddKey -= shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; ++index) {
        if (index % 2 == 0) {
          chars[index] = (char)(chars[index] ^ evenKey);
          evenKey = (chars[index] ^ (evenKey << 5 | evenKey >>> 3)) & 0xFF;
        } else {
          chars[index] = (char)(chars[index] ^ oddKey);
          oddKey = (chars[index] ^ (oddKey << 5 | oddKey >>> 3)) & 0xFF;
        }
      }
      DECODED_STRINGS[cacheKey] = new String(chars).intern();
    }
    return DECODED_STRINGS[cacheKey];
  }

  private static final String[] ENCODED_STRINGS;

  private static final String[] DECODED_STRINGS;

  static {
    // Unpacks the length-prefixed chunks of two packed parts, each with its own key.
    String[] names = new String[41];
    int i = 0;
    String packed = "";
    int length = "".length();
    char size = (char)10;
    int pos = -1;
    int xorKey = 81;
    boolean lastPart = false;
    while (length > 0) {
      pos++;
      char[] chars = packed.substring(pos, pos + size).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 80;
            break;
          case 1:
            mask = 76;
            break;
          case 2:
            mask = 125;
            break;
          case 3:
            mask = 48;
            break;
          case 4:
            mask = 104;
            break;
          case 5:
            mask = 119;
            break;
          default:
            mask = 41;
            break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      names[i++] = new String(chars).intern();
      pos += size;
      if (pos < length) {
        size = packed.charAt(pos);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      length = "".length();
      size = '\u0006';
      pos = -1;
      xorKey = 43;
      lastPart = true;
    }
    ENCODED_STRINGS = names;
    DECODED_STRINGS = new String[41];
    THIS_NAME = decodeString(-1173, -8139);
    INIT_NAME = decodeString(-1153, 23401);
    STATIC_INIT_NAME = decodeString(-1214, -2895);
    FIELD_OWNER_NAME = decodeString(-1211, -22959);
    SUPER_CONSTRUCTOR_NAME = decodeString(-1212, 3087);
  }
}
