/*
 * Owns a java.util.Timer that repeatedly runs one polling task, plus an enabled flag that the
 * tasks check, and turns NotificationItem lists into system notifications. schedule() records the
 * task, delay and period so cancel() can drop the timer and resume() can rebuild it with the same
 * timing. pause() only clears the flag, so the timer keeps firing while the tasks skip their work.
 * showNotifications() walks a list and, for each item, either posts at once or first downloads its
 * image. postNotification() then builds the tap Intent and the notification.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.image.ImageDownloadTask;
import app.info.AppInfo;
import app.prefs.NotificationPrefs;

public class NotificationScheduler {
	public NotificationPrefs store;
	public NotificationManager notificationManager;
	public Context context;
	/**
	 * Read by the polling tasks on their worker threads before each load; pause() and resume()
	 * toggle it.
	 */
	public Boolean enabled = true;
	public TimerTask task;
	public Timer timer;
	public long delay;
	public long period;
	
	
	public NotificationScheduler(Context context, AppInfo settings){

		store = new NotificationPrefs(context, settings);

		this.context = context;
		// The system NotificationManager is fetched once here and used by postNotification() and
		// cancelNotification().
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	

	public Context getContext(){
		return context;
	}
	public Boolean isEnabled(){
		return enabled;
	}	
	public NotificationPrefs getStore(){
		return store;
	}	

	
	public void pause(){
		try{
			enabled = false;
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Reschedules only when cancel() has dropped the timer, running the last task again with its
	 * delay and period; a TimerTask runs on one timer only, so a fresh one calls it. schedule()
	 * must have run once, or there is no task to call.
	 */
	public void resume(){
		try{
			if(timer == null){
				final TimerTask last = task;
				schedule(new TimerTask(){
					@Override
					public void run(){
						last.run();
					}
				}, delay, period);
			}
			enabled = true;
		}catch(Exception e){e.printStackTrace();}
	}	
	/**
	 * Only builds a timer when cancel() has run since the last schedule(); otherwise it just
	 * re-enables.
	 */
	public void start(){
		resume();
	}
	
	public void cancel(){
		
		try{
			if(timer != null){
				timer.cancel();
				timer = null;
			}
		}catch(Exception e){e.printStackTrace();}
	}

	public void showNotification(final String token, final int idDeviceAccount, final Class<?> target, final int id, final int idType, final String title, final String body, final int iconRes, final String image, final String additionalData, final int requestCode) {
		try{
			// A null image throws here and is caught, so that item is not posted; an empty string
			// posts without a picture.
			if (image.length() == 0) {
				postNotification(token, idDeviceAccount, target, id, idType, title, body, iconRes, null, additionalData, requestCode);
			} else {
	
				ImageDownloadTask.BitmapListener listener = new ImageDownloadTask.BitmapListener(){
					@Override
					public boolean onImageLoaded(Bitmap bitmap) {
						postNotification(token, idDeviceAccount, target, id, idType, title, body, iconRes, bitmap, additionalData, requestCode);
						return false;
					}
				};
				ImageDownloadTask task = new ImageDownloadTask(listener);
				task.execute(image);
			}
			
		}catch(Exception e){e.printStackTrace();}
	}

	public void postNotification(String token,
			int idDeviceAccount,Class<?> target, final int id, final int idType, final String title,
			final String body, final int iconRes, final Bitmap image, String additionalData, int requestCode) {

		Intent notificationIntent = new Intent(getContext(), target);
		notificationIntent.putExtra("token", token);
		notificationIntent.putExtra("idDeviceAccount", idDeviceAccount);
		notificationIntent.putExtra("id", id);
		notificationIntent.putExtra("idType", idType);
		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("detail", body);
		notificationIntent.putExtra("icon", iconRes);
		notificationIntent.putExtra("additionalData", additionalData);
		notificationIntent.putExtra("requestCode", requestCode);
		
		notificationIntent.putExtra("isNotification", 1);

		// The notification id doubles as the PendingIntent request code, so items with different
		// ids keep separate intents; FLAG_ONE_SHOT lets each intent fire only once.
		PendingIntent contentIntent = PendingIntent.getActivity(getContext(), id,
				notificationIntent, PendingIntent.FLAG_ONE_SHOT); // add this pending
																	// intent to notification

		if (image != null) {
			Notification.Builder mBuilder = new Notification.Builder(
					getContext());
			mBuilder.setContentTitle(title);
			mBuilder.setContentText(body);
			mBuilder.setContentIntent(contentIntent);
			mBuilder.setSmallIcon(iconRes);
			mBuilder.setWhen(System.currentTimeMillis());
			Notification.BigPictureStyle bigPicStyle = new Notification.BigPictureStyle();
			bigPicStyle.bigPicture(image);
			bigPicStyle.setBigContentTitle(title);
			mBuilder.setStyle(bigPicStyle);

			
			Notification notice = mBuilder.build();


			// Auto-cancel removes the notification when tapped; notify() with an id already shown
			// replaces that notification.
			notice.flags |= Notification.FLAG_AUTO_CANCEL;

			notice.defaults |= Notification.DEFAULT_SOUND;

			notificationManager.notify(id, notice);
		} else {
			Notification.Builder mBuilder = new Notification.Builder(
					getContext());
			mBuilder.setContentTitle(title);
			mBuilder.setContentText(body);
			mBuilder.setContentIntent(contentIntent);
			mBuilder.setSmallIcon(iconRes);
			mBuilder.setWhen(System.currentTimeMillis());
			mBuilder.setStyle(new Notification.BigTextStyle());
			
			Notification notice = mBuilder.build();

			
			notice.flags |= Notification.FLAG_AUTO_CANCEL;

			notice.defaults |= Notification.DEFAULT_SOUND;

			notificationManager.notify(id, notice);
		}

	}
	
	public void cancelNotification(int id){
		notificationManager.cancel(id);
	}
	
	public void showNotifications(String token,
			int idDeviceAccount, Class<?> target, List<NotificationItem> myNotifications, int requestCode) {

		try{
			int size = myNotifications.size();
			// Every item is passed with the same requestCode extra, while each PendingIntent is
			// keyed by the item's own id.
			for (int i = 0; i < size; i++) {
				NotificationItem notification = myNotifications.get(i);
				showNotification(token, idDeviceAccount,target, notification.getId(), notification.getIdType(), notification.getTitle(),
						notification.getBody(), notification.getIconRes(), notification.getImage(), notification.getAdditionalData(), requestCode);
			}
		}catch(Exception e){e.printStackTrace();}
	}	

	/**
	 * Call cancel() before scheduling again: the timer reference is replaced, not cancelled, so an
	 * earlier Timer would keep running alongside.
	 */
	public void schedule(TimerTask task, long delay, long period){
		this.task = task;
		this.delay = delay;
		this.period = period;
		timer = new Timer();
		timer.schedule(task, delay, period);
	}
}
