/*
 * Stores the notification token, the account id, the paging pivot and a quiet-hours window in the
 * Parameters table, and checks the current hour against that window. Hours are whole hours of the
 * day, 0 to 23, taken from the device's local calendar.
 */
package app.prefs;

import android.content.Context;

import app.info.AppInfo;

import java.util.Calendar;

public class NotificationPrefs extends BaseParameters {

	public NotificationPrefs(Context context, AppInfo settings) {
		super(context, settings);
	}

	public void setNotificationToken(String value) { this.table.setValue("NotificationToken",value); }
	public int getNotificationIdDeviceAccount() {
		return Integer.parseInt(this.table.getValue("NotificationIDDeviceAccount", "-1"));
	}

	public int getNotificationIdPivot() {
		return Integer.parseInt(this.table.getValue("NotificationIDPivot", "0"));
	}

	public int getNotificationToSleepHour() {
		// The default is empty text, so both sleep hours must be set before any read; otherwise
		// Integer.parseInt throws NumberFormatException.
		return Integer.parseInt(this.table.getValue("NotificationToSleepHour", ""));
	}

	public String getNotificationToken() {
		return this.table.getValue("NotificationToken", "");
	}

	public boolean isInSleepHours() {

		boolean result = false;

		int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		// There are three cases. Equal bounds mean only that single hour. A from hour below the to
		// hour gives an inclusive range, so 1 to 5 matches hours 1 through 5. Otherwise the window
		// wraps midnight, so 22 to 6 matches 23 and 3 but not 12.
		if(this.getNotificationFromSleepHour() == this.getNotificationToSleepHour())
			result = this.getNotificationFromSleepHour() == currentHour;
		else {
			if (this.getNotificationFromSleepHour() < this.getNotificationToSleepHour())
				result = currentHour >= this.getNotificationFromSleepHour() && currentHour <= this.getNotificationToSleepHour();
			else
				result = (currentHour >= this.getNotificationFromSleepHour() && currentHour <= 23) || (currentHour <= this.getNotificationToSleepHour() && currentHour >= 0);
		}

		return result;
	}

	public int getNotificationFromSleepHour() {
		return Integer.parseInt(this.table.getValue("NotificationFromSleepHour", ""));
	}

	public void setNotificationToSleepHour(int notificationToSleepHour) {
		this.table.setValue("NotificationToSleepHour", Integer.toString(notificationToSleepHour));
	}

	public void setNotificationFromSleepHour(int notificationFromSleepHour) {
		this.table.setValue("NotificationFromSleepHour", Integer.toString(notificationFromSleepHour));
	}

	public void setNotificationIdDeviceAccount(int id) {
		this.table.setValue("NotificationIDDeviceAccount",Integer.toString(id));
	}
	public void setNotificationIdPivot(int id) {
		this.table.setValue("NotificationIDPivot",String.valueOf(id));
	}

}
