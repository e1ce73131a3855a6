package selrovo;

/**
 * Marks a resolver of classes and members (TypeResolver).
 */
public interface TypeLookup {
}
