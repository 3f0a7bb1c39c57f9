/*
 * SQLiteOpenHelper calls onCreate on first open and onUpgrade when AppInfo's databaseVersion is
 * above the stored one.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.info.AppInfo;

/**
 * Opens the app's database, named and versioned by AppInfo, with its Parameters key/value table.
 */
public class ParameterDbHelper extends SQLiteOpenHelper {

    public ParameterDbHelper(Context context, AppInfo settings) {
        super(context, settings.databaseName, null, settings.databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Parameters (Key text primary key, Value text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every stored key/value row: the table is dropped and rebuilt empty
        // through onCreate, with no migration.
        db.execSQL("drop table if exists Parameters");
        onCreate(db);
    }
}
