package selrovo;

/**
 * Thrown when the frames of a method's code cannot be computed.
 */
public class CodecException2 extends Exception {

    public CodecException2(String message) {
        super(message);
    }

    public CodecException2(String message, Throwable cause) {
        super(message, cause);
    }

    public CodecException2(MethodContext method, CodecException2 cause) {
        super(method.getName() + method.getDescriptor() + ": " + cause.getMessage(), cause);
    }
}
