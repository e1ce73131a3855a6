package selrovo;

/**
 * A method: its name, descriptor and access flags, and, for a method
 * whose code is at hand, its constant pool and Code attribute.
 */
public class MethodContext {

    private Channel channel;
    private int accessFlags;
    private String name;
    private String descriptor;
    private CodeAttribute codeAttribute;

    public MethodContext(Channel channel, int accessFlags, String name,
                         String descriptor, CodeAttribute codeAttribute) {
        this.channel = channel;
        this.accessFlags = accessFlags;
        this.name = name;
        this.descriptor = descriptor;
        this.codeAttribute = codeAttribute;
    }

    public String getName() {
        return name;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public int getAccessFlags() {
        return accessFlags;
    }

    public Channel getChannel() {
        return channel;
    }

    /**
     * Gets the Code attribute, or null when the method has no code here.
     */
    public CodeAttribute getCodeAttribute() {
        return codeAttribute;
    }
}
