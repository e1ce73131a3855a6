package selrovo;

/**
 * A node of the tree of inserted source.  Accepting a compiler compiles
 * the node into the compiler's code.
 */
public abstract class SourcePosition {

    abstract void accept(BaseCompiler compiler) throws LookupException;
}
