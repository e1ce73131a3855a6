package selrovo;

/**
 * Looks up, for a compiler, the classes and members that the nodes of the
 * class being compiled name.
 */
public class NodeVisitor {

    final Atom thisClass;
    final TypeResolver resolver;

    /**
     * @param compiler the compiler it serves
     */
    public NodeVisitor(Atom thisClass, ClassPool pool, BaseCompiler compiler) {
        this.thisClass = thisClass;
        resolver = new TypeResolver(pool);
    }
}
