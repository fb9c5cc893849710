// Stand-in for DBFlow: a model row that saves itself (replacing the row with its primary key).
package com.raizlabs.android.dbflow.structure;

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
}
