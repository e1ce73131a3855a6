package selrovo;

/**
 * Thrown when a class, member or name cannot be resolved or compiled.
 */
public class LookupException extends Exception {

    /*
     * No entry handlers are registered: the empty array has
     * TypeResolver compare each parameter of a descriptor in full.
     */
    private static final EntryHandler[] HANDLERS = new EntryHandler[0];

    public LookupException(String message) {
        super(message);
    }

    static EntryHandler[] getHandlers() {
        return HANDLERS;
    }
}
