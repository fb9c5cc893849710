// Stand-in for DBFlow: a SELECT * with its conditions ANDed, run over SQLite with the values as parameters.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DBFlow's Where also offers queryList, orderBy, limit and more; this stub has only querySingle.
 */
public class Where<T> {
    private final Class<T> table;
    private final List<SQLOperator> conditions;

    Where(Class<T> table, SQLOperator[] conditions) {
        this.table = table;
        this.conditions = new ArrayList<>(Arrays.asList(conditions));
    }

    /** The first matching row, or null. */
    public T querySingle() {
        List<T> rows = query(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<T> query(String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        StringBuilder sql = new StringBuilder("SELECT * FROM `").append(adapter.getTableName()).append('`');
        List<String> args = new ArrayList<>();
        for (int i = 0; i < conditions.size(); i++) {
            SQLOperator condition = conditions.get(i);
            sql.append(i == 0 ? " WHERE " : " AND ").append(condition.getQuery());
            if (condition.value() != null) args.add(ModelAdapter.toArg(condition.value()));
        }
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = FlowManager.getWritableDatabase().rawQuery(sql.append(limit).toString(), args.toArray(new String[0]))) {
            while (cursor.moveToNext()) rows.add(adapter.fromCursor(cursor));
        }
        return rows;
    }
}
