// Stand-in for DBFlow: opens the app's one SQLite database; the model tables are created on first use.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {
    private static final String DATABASE_NAME = "AppDatabase.db";
    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    /** Opens the database of the app that starts (a new Application, as each test has, gets its own). */
    public static synchronized void init(Context context) {
        if (helper != null) helper.close();
        adapters.clear();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getWritableDatabase() {
        if (helper == null) throw new IllegalStateException("FlowManager.init(context) was not called");
        return helper.getWritableDatabase();
    }

    /** The adapter of a model class; its table exists once this returns. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            adapter = new ModelAdapter<>(modelClass);
            getWritableDatabase().execSQL(adapter.createTableSql());
            adapters.put(modelClass, adapter);
        }
        return adapter;
    }
}
