package selrovo;

/**
 * A lookup failure at a given place of the source tree.
 */
public class ResolutionException extends LookupException {

    private SourcePosition position;

    public ResolutionException(String message, SourcePosition position) {
        super(message);
        this.position = position;
    }

    public SourcePosition getPosition() {
        return position;
    }
}
