// Stand-in for DBFlow: a model row that saves, deletes and finds itself by its primary key.
package com.raizlabs.android.dbflow.structure;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    /** Inserts the row, or replaces the row with the same primary key. */
    @SuppressWarnings("unchecked")
    public boolean save() {
        ModelAdapter<BaseModel> adapter = (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
        return FlowManager.getWritableDatabase().insertWithOnConflict(adapter.getTableName(), null,
                adapter.toContentValues(this), SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    @SuppressWarnings("unchecked")
    public boolean delete() {
        ModelAdapter<BaseModel> adapter = (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
        if (!adapter.hasPrimaryKey()) return false;
        return FlowManager.getWritableDatabase().delete(adapter.getTableName(), adapter.primaryKeyWhere(), adapter.primaryKeyArgs(this)) > 0;
    }

    @SuppressWarnings("unchecked")
    public boolean exists() {
        ModelAdapter<BaseModel> adapter = (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
        if (!adapter.hasPrimaryKey()) return false;
        try (Cursor cursor = FlowManager.getWritableDatabase().query(adapter.getTableName(), null,
                adapter.primaryKeyWhere(), adapter.primaryKeyArgs(this), null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }
}
