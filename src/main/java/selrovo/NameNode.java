package selrovo;

/**
 * A name used as a value: a local variable, when it has a declaration,
 * or else a field of the class being compiled.  As the owner of a
 * FieldNode, it names a method.
 */
public class NameNode extends MemberRef {

    private TypeDescriptor declaration;

    public NameNode(String name) {
        this(name, null);
    }

    public NameNode(String name, TypeDescriptor declaration) {
        super(name);
        this.declaration = declaration;
    }

    public TypeDescriptor getDeclaration() {
        return declaration;
    }

    void accept(BaseCompiler compiler) throws LookupException {
        compiler.compileName(this);
    }
}
