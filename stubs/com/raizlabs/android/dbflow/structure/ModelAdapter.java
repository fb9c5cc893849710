// Stand-in for DBFlow: maps a model class's @Column/@PrimaryKey fields to a table's columns.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ModelAdapter<T> {
    private final Class<T> modelClass;
    private final String tableName;
    private final List<Field> columns = new ArrayList<>();
    private final List<Field> primaryKeys = new ArrayList<>();

    public ModelAdapter(Class<T> modelClass) {
        this.modelClass = modelClass;
        Table table = modelClass.getAnnotation(Table.class);
        tableName = table != null && !table.name().isEmpty() ? table.name() : modelClass.getSimpleName();
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                boolean key = field.isAnnotationPresent(PrimaryKey.class);
                if (!key && !field.isAnnotationPresent(Column.class)) continue;
                field.setAccessible(true);
                columns.add(field);
                if (key) primaryKeys.add(field);
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    public String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(tableName).append("` (");
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) sql.append(", ");
            sql.append('`').append(columns.get(i).getName()).append("` ").append(sqlType(columns.get(i).getType()));
        }
        if (!primaryKeys.isEmpty()) {
            sql.append(", PRIMARY KEY(");
            for (int i = 0; i < primaryKeys.size(); i++) {
                sql.append(i > 0 ? ", `" : "`").append(primaryKeys.get(i).getName()).append('`');
            }
            sql.append(')');
        }
        return sql.append(')').toString();
    }

    public ContentValues toContentValues(T model) {
        ContentValues values = new ContentValues();
        for (Field field : columns) {
            Object value = get(field, model);
            String name = field.getName();
            if (value == null) values.putNull(name);
            else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
            else if (value instanceof Integer || value instanceof Short || value instanceof Byte) values.put(name, ((Number) value).intValue());
            else if (value instanceof Long) values.put(name, (Long) value);
            else if (value instanceof Float || value instanceof Double) values.put(name, ((Number) value).doubleValue());
            else if (value instanceof byte[]) values.put(name, (byte[]) value);
            else values.put(name, value.toString());
        }
        return values;
    }

    public T fromCursor(Cursor cursor) {
        try {
            T model = modelClass.getDeclaredConstructor().newInstance();
            for (Field field : columns) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) continue;
                Class<?> type = field.getType();
                // Fields of any type not listed here stay unset, after toContentValues stored them
                // as toString text. DBFlow instead converts such types through registered
                // TypeConverters.
                if (type == String.class) field.set(model, cursor.getString(index));
                else if (type == int.class || type == Integer.class) field.set(model, cursor.getInt(index));
                else if (type == long.class || type == Long.class) field.set(model, cursor.getLong(index));
                else if (type == boolean.class || type == Boolean.class) field.set(model, cursor.getInt(index) != 0);
                else if (type == double.class || type == Double.class) field.set(model, cursor.getDouble(index));
                else if (type == float.class || type == Float.class) field.set(model, cursor.getFloat(index));
                else if (type == short.class || type == Short.class) field.set(model, cursor.getShort(index));
                else if (type == byte[].class) field.set(model, cursor.getBlob(index));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
    }

    /** A value as a query argument (booleans as 1/0, as they are stored). */
    public static String toArg(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
        return value == null ? null : value.toString();
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        if (type == byte[].class) return "BLOB";
        return "INTEGER";
    }
}
