/*
 * Keeps one integer check id in the Parameters table, stored as decimal text and read back as 0
 * until first set.
 */
package app.prefs;

import android.content.Context;

import app.info.AppInfo;

public class HuaweiPrefs extends BaseParameters {

	public HuaweiPrefs(Context context, AppInfo settings) {
		super(context, settings);
	}

	public int getHuaweiCheckId() {
		return Integer.parseInt(this.table.getValue("HuaweiCheckID", "0"));
	}
	public void setHuaweiCheckId(int value) {
		this.table.setValue("HuaweiCheckID",String.valueOf(value));
	}

}
