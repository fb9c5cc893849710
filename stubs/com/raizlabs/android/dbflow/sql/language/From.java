// Stand-in for DBFlow: a SELECT * over one model table.
package com.raizlabs.android.dbflow.sql.language;

public class From<T> {
    private final Class<T> table;

    From(Class<T> table) {
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(table, conditions);
    }
}
