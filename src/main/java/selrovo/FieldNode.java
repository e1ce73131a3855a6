package selrovo;

/**
 * A method call, owner(attributes): the owner names the method, as a
 * NameNode or as target.name (a '.' BranchNode); the attributes are the
 * arguments.
 */
public class FieldNode extends SourcePosition {

    private SourcePosition owner;
    private AttributeNode attributes;

    public FieldNode(SourcePosition owner, AttributeNode attributes) {
        this.owner = owner;
        this.attributes = attributes;
    }

    public SourcePosition getOwner() {
        return owner;
    }

    public AttributeNode getAttributes() {
        return attributes;
    }

    void accept(BaseCompiler compiler) throws LookupException {
        compiler.compileField(this);
    }
}
