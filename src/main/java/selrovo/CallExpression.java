package selrovo;

/**
 * A type applied to a value, (target) body: a cast.  The target lists the
 * parts of the type's name; the flags give its array dimension.
 */
public class CallExpression extends SourcePosition {

    private AttributeNode target;
    private int flags;
    private SourcePosition body;

    public CallExpression(AttributeNode target, int flags, SourcePosition body) {
        this.target = target;
        this.flags = flags;
        this.body = body;
    }

    public AttributeNode getTarget() {
        return target;
    }

    public int getFlags() {
        return flags;
    }

    public SourcePosition getBody() {
        return body;
    }

    void accept(BaseCompiler compiler) throws LookupException {
        compiler.compileStatement(this);
    }
}
