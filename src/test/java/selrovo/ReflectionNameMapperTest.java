/*
 * Checks that ReflectionNameMapper gives back the type, method and field names of these JDK
 * members unchanged.
 */
package selrovo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ReflectionNameMapperTest {

    @Test
    void reflectionNamesMapToThemselvesWithoutADigest() throws Exception {
        // An array type written in source form with brackets comes back as written.
        assertEquals("java.lang.String[]", ReflectionNameMapper.mapTypeName("java.lang.String[]"));
        assertEquals("valueOf", ReflectionNameMapper.mapMethodName("valueOf", String.class,
                                                                   new Class[] { int.class }));
        assertEquals("MAX_VALUE", ReflectionNameMapper.mapFieldName(Integer.class, "MAX_VALUE"));
    }
}
