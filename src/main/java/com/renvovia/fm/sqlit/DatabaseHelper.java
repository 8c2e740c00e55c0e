/*
 * Opens the app's SQLite file at schema version 1 and, when the file is first created, builds the
 * favorite and recent tables, both keyed on albumid.
 */
package com.renvovia.fm.sqlit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context){
        super(context,DB_NAME, null, DB_VERSION);
        Log.d("jx","DatabaseHelper DatabaseHelper");
    }

    public static final String DB_NAME = "jx_app_fm.db";

    public static final int DB_VERSION = 1;

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("jx","DatabaseHelper onCreate beginTransaction");
        // Both tables are created in one transaction: if either statement throws, endTransaction
        // runs without setTransactionSuccessful and neither table is kept.
        db.beginTransaction();
        try {
            // 创建fav表
            db.execSQL("CREATE TABLE IF NOT EXISTS favorite(albumid integer primary key, albumname text, albumurl text )");
            // 创建recent表
            db.execSQL("CREATE TABLE IF NOT EXISTS recent(albumid integer primary key,albumname text, albumurl text ,paid integer ,trackid integer ,updatetime text )");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Log.d("jx","DatabaseHelper onCreate endTransaction");
    }

    /**
     * Only logs, so raising DB_VERSION runs this and leaves the existing tables and rows as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.d("jx","DatabaseHelper onCreate success");
    }
}
