package selrovo;

/**
 * Compiles the call of the name that MethodInvocation.setHandler gives;
 * the library's caller hands it in.
 */
public interface MethodHandler {

    void handle(MethodInvocation compiler, CodeBuilder code, AttributeNode args)
        throws LookupException;
}
