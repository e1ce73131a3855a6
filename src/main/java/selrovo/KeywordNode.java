package selrovo;

/**
 * A keyword, such as a modifier, by its token number.
 */
public class KeywordNode extends SourcePosition {

    private int token;

    public KeywordNode(int token) {
        this.token = token;
    }

    public int getToken() {
        return token;
    }

    void accept(BaseCompiler compiler) throws LookupException {
        throw new LookupException("not a value: keyword " + token);
    }
}
