package selrovo;

final class ClassUtils {

    private ClassUtils() {
    }

    /**
     * Tells whether the access flags mark an interface (ACC_INTERFACE).
     */
    static boolean isInterface(int modifiers) {
        return (modifiers & 0x200) != 0;
    }
}
