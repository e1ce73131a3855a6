package selrovo;

/**
 * Thrown when the class pool has no class of the given name, or a class
 * has no member of the given name.
 */
public class ConfigException extends Exception {
    public ConfigException(String message) {
        super(message);
    }
}
