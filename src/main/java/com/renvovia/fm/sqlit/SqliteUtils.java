/*
 * Wraps one DatabaseHelper built from the given context. getWDb and getRDb ask that helper on
 * every call and return whatever it gives.
 */
package com.renvovia.fm.sqlit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the app's database through DatabaseHelper.
 */
public class SqliteUtils {
    private DatabaseHelper helper;

    public SqliteUtils(Context context) {
        helper = new DatabaseHelper(context);
    }

    public SQLiteDatabase getWDb() {
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getRDb() {
        return helper.getReadableDatabase();
    }
}
