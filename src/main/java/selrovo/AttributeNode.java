package selrovo;

/**
 * A list of nodes: its first node and the rest of the list (null at the
 * end).  Compiling it compiles each node in turn.
 */
public class AttributeNode extends SourcePosition {

    private SourcePosition node;
    private AttributeNode next;

    public AttributeNode(SourcePosition node, AttributeNode next) {
        this.node = node;
        this.next = next;
    }

    public SourcePosition getNode() {
        return node;
    }

    public AttributeNode getNext() {
        return next;
    }

    void accept(BaseCompiler compiler) throws LookupException {
        for (AttributeNode list = this; list != null; list = list.next)
            list.node.accept(compiler);
    }
}
