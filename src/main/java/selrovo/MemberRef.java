package selrovo;

/**
 * A name in the source tree: of a type, a member or a variable.
 */
public class MemberRef extends SourcePosition {

    private String name;

    public MemberRef(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    void accept(BaseCompiler compiler) throws LookupException {
        throw new LookupException("not a value: " + name);
    }
}
