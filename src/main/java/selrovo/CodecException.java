package selrovo;

/**
 * Unchecked failure while coding attribute data.
 */
public class CodecException extends RuntimeException {
}
