/*
 * Holds one int size, fixed once by the only constructor.
 */
package storage;

public final class Table {
    public final int size;

    public Table(int size) {
        this.size = size;
    }
}
