package selrovo;

import java.lang.reflect.Field;

/**
 * A field found in a class: the class that declares it, its name,
 * descriptor and access flags.
 */
public class MemberRefResult {

    public final Atom owner;
    public final String name;
    public final String descriptor;
    public final int modifiers;

    MemberRefResult(Atom owner, Field field) {
        this.owner = owner;
        name = field.getName();
        descriptor = field.getType().descriptorString();
        modifiers = field.getModifiers();
    }
}
