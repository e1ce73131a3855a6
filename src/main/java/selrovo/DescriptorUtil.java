package selrovo;

import java.lang.invoke.MethodType;

/**
 * JVM type and method descriptors.
 */
public final class DescriptorUtil {

    private DescriptorUtil() {
    }

    /**
     * Gets the descriptor of a type, e.g. I, Ljava/lang/String; or [J.
     */
    public static String descriptorOf(Atom type) {
        return type.type.descriptorString();
    }

    /**
     * Gets the descriptor of a method with the given return and parameter
     * types.
     */
    public static String buildDescriptor(Atom returnType, Atom[] parameters) {
        StringBuffer sb = new StringBuffer("(");
        for (int i = 0; i < parameters.length; i++)
            sb.append(descriptorOf(parameters[i]));
        return sb.append(')').append(descriptorOf(returnType)).toString();
    }

    static String descriptorOf(Class returnType, Class[] parameters) {
        return MethodType.methodType(returnType, parameters).toMethodDescriptorString();
    }

    /**
     * Gets the descriptor of a class of the given internal name.
     */
    static String toDescriptor(String internalName) {
        return "L" + internalName + ";";
    }

    /**
     * Counts the parameters of a method descriptor.
     */
    static int parameterCount(String descriptor) {
        int count = 0;
        for (int i = 1; descriptor.charAt(i) != ')'; i++) {
            while (descriptor.charAt(i) == '[')
                i++;
            if (descriptor.charAt(i) == 'L')
                i = descriptor.indexOf(';', i);
            count++;
        }
        return count;
    }
}
