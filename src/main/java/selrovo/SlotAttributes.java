/*
 * Gives each of a set of attribute kinds its own Attribute subclass. Every constructor hands the
 * constant pool, the name's pool index and the input stream straight to Attribute's constructor,
 * which does all the reading, so an object differs from a plain Attribute only in its runtime
 * class. None of the classes adds a field or overrides a method, so writing, copying and naming
 * behave exactly as the inherited Attribute code does.
 */
package selrovo;

import java.io.DataInputStream;
import java.io.IOException;

/*
 * The attribute kinds that Attribute.readAttribute tells apart by name.
 * Which kind each slot stands for lies only in Attribute's hidden string
 * table, which is empty in this source, so each keeps the attribute's
 * bytes as Attribute does and adds nothing else.
 */

class Slot0Attribute extends Attribute {
    /**
     * The constructor must declare IOException because Attribute's constructor declares it;
     * whatever that constructor throws on a short or malformed stream passes through unchanged.
     */
    Slot0Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        // The pool, name index and stream go to the superclass as given, with nothing read or
        // checked here first.
        super(constantPool, nameIndex, in);
    }
}

/**
 * Same shape as Slot0Attribute: only the class itself marks the kind, so a caller tells these
 * apart by type, not by any field.
 */
class Slot1Attribute extends Attribute {
    Slot1Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot4Attribute extends Attribute {
    Slot4Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot5Attribute extends Attribute {
    Slot5Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot6Attribute extends Attribute {
    Slot6Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot8Attribute extends Attribute {
    Slot8Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot9Attribute extends Attribute {
    Slot9Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot10Attribute extends Attribute {
    Slot10Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot11Attribute extends Attribute {
    Slot11Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

/**
 * Like the other slot classes, this one keeps no state of its own beyond what Attribute stores.
 */
class Slot12Attribute extends Attribute {
    Slot12Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot13Attribute extends Attribute {
    Slot13Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot14Attribute extends Attribute {
    Slot14Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot15Attribute extends Attribute {
    Slot15Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot16Attribute extends Attribute {
    Slot16Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot17Attribute extends Attribute {
    Slot17Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot18Attribute extends Attribute {
    Slot18Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot19Attribute extends Attribute {
    Slot19Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot20Attribute extends Attribute {
    Slot20Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

class Slot21Attribute extends Attribute {
    Slot21Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}

/**
 * The last of the slot classes follows the same pattern; a new kind added here needs only the same
 * delegating constructor.
 */
class Slot22Attribute extends Attribute {
    Slot22Attribute(Channel constantPool, int nameIndex, DataInputStream in) throws IOException {
        super(constantPool, nameIndex, in);
    }
}
