package selrovo;

import java.util.ArrayList;

/*
 * Growable table of constant pool entries, indexed from 0.
 */
final class ConstantPoolTable {

    private ArrayList entries;

    ConstantPoolTable() {
        entries = new ArrayList();
    }

    ConstantPoolTable(int capacity) {
        entries = new ArrayList(capacity);
    }

    /**
     * Appends an entry; null is accepted for the unused slot 0.
     */
    void add(ConstantEntry entry) {
        entries.add(entry);
    }

    /**
     * Gets the entry at the given index, or null past the end.
     */
    ConstantEntry get(int index) {
        if (index < 0 || index >= entries.size())
            return null;
        return (ConstantEntry)entries.get(index);
    }
}
