/*
 * Reads and writes device account values as strings in the Parameters key-value table, under keys
 * prefixed DeviceAccount.
 */
package app.prefs;

import android.content.Context;

import app.info.AppInfo;

public class DeviceAccountPrefs extends BaseParameters {

	public DeviceAccountPrefs(Context context, AppInfo settings) {
		super(context, settings);
	}

	public String getPromotionalCode() {
		// Empty text when no code has been stored yet.
		return this.table.getValue("DeviceAccountPromotionalCode", "");
	}
	public void setPromotionalCode(String value) { this.table.setValue("DeviceAccountPromotionalCode",value); }

	public void setPhotoMaxSize(int photoMaxSize) {
		this.table.setValue("DeviceAccountPhotoMaxSize", Integer.toString(photoMaxSize));
	}

}
