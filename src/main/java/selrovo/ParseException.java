package selrovo;

/**
 * Thrown when a method's code cannot be split into blocks.
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
