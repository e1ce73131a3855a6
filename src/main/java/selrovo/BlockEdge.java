package selrovo;

/**
 * An exception handler that covers a block: the handler's block, the pool
 * index of the class it catches (0: any), and the next handler, or null.
 */
public class BlockEdge {

    BasicBlock target;
    int typeIndex;
    BlockEdge next;

    BlockEdge(BasicBlock target, int typeIndex, BlockEdge next) {
        this.target = target;
        this.typeIndex = typeIndex;
        this.next = next;
    }
}
