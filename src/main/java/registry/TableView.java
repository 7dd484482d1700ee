/*
 * Pairs a Table with an int kind; both are fixed at construction.
 */
package registry;

import storage.Table;

public final class TableView {
    public final Table table;
    public final int kind;

    public TableView(Table table, int kind) {
        this.table = table;
        this.kind = kind;
    }
}
