package selrovo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The methods a class declares, as its class file lists them, read
 * through reflection.
 */
public class ClassFileInfo {

    private ArrayList methods = new ArrayList();

    ClassFileInfo(Class type) {
        Method[] declared = type.getDeclaredMethods();
        for (int i = 0; i < declared.length; i++) {
            Method m = declared[i];
            methods.add(new MethodContext(null, m.getModifiers(), m.getName(),
                DescriptorUtil.descriptorOf(m.getReturnType(), m.getParameterTypes()), null));
        }
    }

    /**
     * Gets the methods, as MethodContext objects.
     */
    public List getMethods() {
        return methods;
    }
}
