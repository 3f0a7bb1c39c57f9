/*
 * Persists the message token, the account ids and the paging pivot in the Parameters table;
 * integers are written as decimal text and parsed on read.
 */
package app.prefs;

import android.content.Context;

import app.info.AppInfo;

public class MessagePrefs extends BaseParameters {

	public MessagePrefs(Context context, AppInfo settings) {
		super(context, settings);
	}

	public void setMessageToken(String value) { this.table.setValue("MessageToken",value); }
	public int getMessageIdDeviceAccountTo() {
		// Returns -1 while unset, the same default as the sender account id below.
		return Integer.parseInt(this.table.getValue("MessageIDDeviceAccountTo", "-1"));
	}

	public int getMessageIdPivot() {
		return Integer.parseInt(this.table.getValue("MessageIDPivot", "0"));
	}
	public String getMessageToken() {
		return this.table.getValue("MessageToken", "");
	}

	/**
	 * Writes an explicit 0, which matches what getMessageIdPivot returns for a missing key.
	 */
	public void resetPivot()
	{
		this.setMessageIdPivot(0);
	}

	public void setMessageIdDeviceAccountTo(int deviceAccountTo) {
		this.table.setValue("MessageIDDeviceAccountTo", Integer.toString(deviceAccountTo));
	}
	public int getMessageIdDeviceAccount() {
		return Integer.parseInt(this.table.getValue("MessageIDDeviceAccount", "-1"));
	}
	public void setMessageIdPivot(int id) {
		this.table.setValue("MessageIDPivot",String.valueOf(id));
	}
	public void setMessageIdDeviceAccount(int id) {
		this.table.setValue("MessageIDDeviceAccount",Integer.toString(id));
	}

}
