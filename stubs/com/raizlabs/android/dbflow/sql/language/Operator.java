// Stand-in for DBFlow: a column compared with a value, the value passed as a parameter.
package com.raizlabs.android.dbflow.sql.language;

public class Operator<T> implements SQLOperator {
    private final String columnName;
    private final String operation;
    private final T value;

    public Operator(String columnName, String operation, T value) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public String getQuery() {
        return value == null ? "`" + columnName + "` IS NULL" : "`" + columnName + "`" + operation + "?";
    }

    @Override
    public Object value() {
        return value;
    }
}
