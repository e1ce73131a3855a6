package selrovo;

/**
 * A handler that LookupException.getHandlers lists.
 */
public interface EntryHandler {
}
