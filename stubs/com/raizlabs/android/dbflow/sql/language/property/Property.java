// Stand-in for DBFlow: a model table's column, from which conditions are made.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> {
    private final String name;

    /** table: the model class the column belongs to (one database here, so only the name is used). */
    public Property(Class<?> table, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(name, "=", value);
    }
}
