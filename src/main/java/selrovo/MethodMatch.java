package selrovo;

/**
 * A method found for given argument types: the class it was found in,
 * the method and the weight of the match (0 is a perfect match, the
 * greater the worse).
 */
public class MethodMatch {

    public final Atom atom;
    public final MethodContext method;
    public final int weight;

    public MethodMatch(Atom atom, MethodContext method, int weight) {
        this.atom = atom;
        this.method = method;
        this.weight = weight;
    }
}
