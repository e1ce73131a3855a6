package selrovo;

/**
 * A return statement, with its value or none (null).
 */
public class ExpressionNode extends SourcePosition {

    private SourcePosition value;

    public ExpressionNode(SourcePosition value) {
        this.value = value;
    }

    public SourcePosition getValue() {
        return value;
    }

    void accept(BaseCompiler compiler) throws LookupException {
        compiler.compileExpression(this);
    }
}
