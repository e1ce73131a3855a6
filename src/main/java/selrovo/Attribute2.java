package selrovo;

/**
 * A keyword, such as a modifier, by its token number.
 */
public class Attribute2 extends SourcePosition {

    private int token;

    public Attribute2(int token) {
        this.token = token;
    }

    public int getToken() {
        return token;
    }

    void accept(BaseCompiler compiler) throws LookupException {
        throw new LookupException("not a value: keyword " + token);
    }
}
