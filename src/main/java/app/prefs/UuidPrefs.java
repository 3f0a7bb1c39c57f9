/*
 * Keeps the device UUID text in the Parameters table, returning an empty string until one is set.
 */
package app.prefs;

import android.content.Context;

import app.info.AppInfo;

public class UuidPrefs extends BaseParameters {

	public UuidPrefs(Context context, AppInfo settings) {
		super(context, settings);
	}

	public String getUuid() {
		return this.table.getValue("UUID", "");
	}
	public void setUuid(String value) { this.table.setValue("UUID",value); }

}
