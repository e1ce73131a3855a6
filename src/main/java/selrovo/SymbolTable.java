package selrovo;

import java.util.HashMap;

/**
 * The local variables declared for inserted source: name to
 * TypeDescriptor.
 */
public class SymbolTable extends HashMap {
}
