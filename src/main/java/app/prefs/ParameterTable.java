/*
 * Wraps a Parameters table of Key and Value text columns through ParameterDbHelper, giving string
 * get and set by key. SQL is built by concatenation, with every single quote in keys and values
 * doubled, so it's becomes it''s inside its literal. Each call gets the database from the helper
 * again. setValue chooses insert or update by first asking hasKey.
 */
package app.prefs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.ParameterDbHelper;
import app.info.AppInfo;

public class ParameterTable {

	public ParameterDbHelper database;

	public ParameterTable(Context context, AppInfo settings) {
		this.database = new ParameterDbHelper(context, settings);
	}

	public String getValue(String key, String defaultValue) {

		// Returned unchanged when the key is absent or the query yields no row.
		String value = defaultValue;

		if(this.hasKey(key)) {
			Cursor cr = this.queryValue(key);
			if(cr != null) {
				cr.moveToFirst();
				value = cr.getString(cr.getColumnIndex("Value"));
				cr.close();
			}
		}

		return value;
	}

	public final Cursor queryValue(String key) {

		String sql = "select Value from Parameters where Key='".concat(key.replace("'","''")).concat("'");
		SQLiteDatabase db = this.database.getReadableDatabase();

		Cursor cr = db.rawQuery(sql, null);
		// Gives null for zero rows, so callers must check before reading the cursor.
		if(cr != null && cr.getCount() > 0) {
			// Should be only a query
			return cr;
		}
		return null;
	}


	public void setValue(String key, String value) {

		SQLiteDatabase db = this.database.getWritableDatabase();

		// Check we have the key
		if(!this.hasKey(key)) {
			// New value
			String sql = "insert into Parameters (Key, Value) values ('".concat(key.replace("'","''")).concat("', '");
			sql = sql.concat(value.replace("'","''")).concat("')");

			db.execSQL(sql);
		}
		else {
			// Update
			String sql = "Update Parameters set Value='".concat(value.replace("'","''")).concat("' ");
			sql = sql.concat(" where Key='".concat(key.replace("'","''")).concat("'"));

			db.execSQL(sql);
		}
	}

	public final boolean hasKey(String key) {

		String sql = "select count(*) Count from Parameters where Key='".concat(key.replace("'","''")).concat("'");
		SQLiteDatabase db = this.database.getReadableDatabase();

		Cursor cr = db.rawQuery(sql, null);
		if(cr != null && cr.getCount() > 0) {
			cr.moveToFirst();
			int count = cr.getInt(cr.getColumnIndex("Count"));
			cr.close();

			// Any count above zero means the key exists; an empty count result gives false.
			if(count > 0) {
				return true;
			}
		}
		return false;
	}
}
