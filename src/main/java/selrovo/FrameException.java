package selrovo;

/**
 * Thrown when the frames of a method's code cannot be computed.
 */
public class FrameException extends Exception {

    public FrameException(String message) {
        super(message);
    }

    public FrameException(String message, Throwable cause) {
        super(message, cause);
    }

    public FrameException(MethodContext method, FrameException cause) {
        super(method.getName() + method.getDescriptor() + ": " + cause.getMessage(), cause);
    }
}
