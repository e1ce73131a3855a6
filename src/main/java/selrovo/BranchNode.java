/*
 * Holds an operator code and two operand nodes, and hands itself to the compiler according to the
 * operator.
 */
package selrovo;

/**
 * A binary node: left operator right.  The operator '.' reads a member
 * (left.right); '=' assigns.
 */
public class BranchNode extends SourcePosition {

    private int operator;
    private SourcePosition left;
    private SourcePosition right;

    public BranchNode(int operator, SourcePosition left, SourcePosition right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    public int getOperator() {
        return operator;
    }

    public SourcePosition getLeft() {
        return left;
    }

    public SourcePosition getRight() {
        return right;
    }

    void accept(BaseCompiler compiler) throws LookupException {
        // Any other operator goes to compileBranch with eval true, so the assigned value stays on
        // the stack; compileBranch accepts only '=' with a name on the left.
        if (operator == '.')
            compiler.compileMember(this);
        else
            compiler.compileBranch(this, operator, left, right, true);
    }
}
