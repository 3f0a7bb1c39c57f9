/*
 * Gives each preference group its own ParameterTable, built from the context and settings.
 */
package app.prefs;

import android.content.Context;

import app.info.AppInfo;

public class BaseParameters {

	public ParameterTable table;

	public BaseParameters(Context context, AppInfo settings) {
		this.table = new ParameterTable(context, settings);
	}
}
