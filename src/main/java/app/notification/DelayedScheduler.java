/*
 * Scheduler variant that starts one repeating DelayedTask at construction, but only when the debug
 * flag is set; otherwise it schedules nothing.
 */
package app.notification;

import android.content.Context;

import app.data.DataStore;
import app.info.AppInfo;
import app.info.LabelLoader;

import java.io.File;

public class DelayedScheduler extends NotificationScheduler{

	public DelayedScheduler(File file, final Class<?> target, Context context, DataStore parser,
			final int notificationId, boolean isDebugOn, DelayedIconResolver resolver, AppInfo settings, LabelLoader labels) {
		super(context, settings);
		if(isDebugOn){
			// First poll 70,000 ms after construction, then every 180,000 ms.
			long delay = 70 * 1000;
			long period = 3 * 60 * 1000;
			
			schedule(new DelayedTask(file, target, parser, context, this, notificationId, resolver, settings, labels), delay, period);
		}
	}


	public interface DelayedIconResolver{
		public int resolveIcon(int id);
	}
}
