/*
 * Scheduler that always starts a PollingTask at construction, first after 50,000 ms and then every
 * 50,000 ms. It also holds icon and type overrides that the task reads on every poll.
 */
package app.notification;

import android.content.Context;

import app.data.DataStore;
import app.info.AppInfo;
import app.info.LabelLoader;

import java.io.File;
import java.util.List;

public class PollingScheduler extends NotificationScheduler{

	public PollingScheduler(final File file, final Class<?> target, Context context, DataStore parser,
			int notificationId, boolean isDebugOn, Boolean itemsEnabled, Boolean notifyEnabled,
			PollingListener listener, AppInfo settings, LabelLoader labels) {
		super(context, settings);
		
		schedule(new PollingTask(file, target, parser, context, this, notificationId, itemsEnabled, notifyEnabled, listener, settings, labels), 50000, 50000);
	}

	/**
	 * Both default to -1, the same value DelayedTask passes; a setter's change reaches the next
	 * poll because PollingTask reads these each run.
	 */
	public int typeOverride = -1;
	public int iconOverride = -1;

	public void setTypeOverride(int typeOverride){
		this.typeOverride = typeOverride;
	}
	public void setIconOverride(int iconOverride){
		this.iconOverride = iconOverride;
	}

	public int getTypeOverride(){
		return this.typeOverride;
	}
	public int getIconOverride(){
		return this.iconOverride;
	}	


	/**
	 * Callbacks that PollingTask invokes from its worker thread, not the main thread.
	 */
	public interface PollingListener{
		public boolean onItems(List<NotificationItem> notifications);
		public void onNotification(String token, int idDeviceAccount, int id,
				int idType, String title, String body, int icon,
				String additionalData, int requestCode);
		
		public void onUpdated();
		
		public int resolveIcon(int icon);
		
	}
}
