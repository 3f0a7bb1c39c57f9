/*
 * Periodic poll that fetches notifications newer than a stored id pivot and posts them through the
 * owning scheduler. Each timer tick starts a fresh thread, which checks the owner's enabled flag
 * and the stored sleep hours. It then loads items through NotificationWebService, with icon ids
 * mapped by the DelayedIconResolver, and advances the pivot to the highest id seen. Finally it
 * hands the list to owner.showNotifications, reading the pivot, token and account id from
 * NotificationPrefs.
 */
package app.notification;

import android.content.Context;

import app.data.DataStore;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.prefs.NotificationPrefs;
import app.webservice.NotificationWebService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DelayedTask extends ContextTask {
	public DelayedScheduler.DelayedIconResolver resolver;
	public File file;
	public Class<?> target;
	public NotificationPrefs store;
	public DataStore parser;
	public DelayedScheduler owner;

	public AppInfo settings;
	public LabelLoader labels;
	public int notificationId;
	

	public DelayedTask getSelf(){
		return this;
	}
	
	public DelayedTask(File file, Class<?> target, DataStore parser, Context context, DelayedScheduler owner,
			int notificationId, DelayedScheduler.DelayedIconResolver resolver, AppInfo settings, LabelLoader labels){
		super(context);
		this.file = file;
		this.target = target;
		this.parser = parser;
		this.store = new NotificationPrefs(context, settings);
		this.owner = owner;
		this.notificationId = notificationId;
		this.resolver = resolver;
		this.settings = settings;
		this.labels = labels;
	}

	@Override
	public void run(){
		try{
			// The work runs on a new thread so the Timer thread returns at once; a slow load does
			// not delay later ticks, though two loads can overlap.
			Thread thread = new Thread(
					new Runnable() {

						public void run() {
							try{
								if(owner.isEnabled()){
									if(!store.isInSleepHours()){
										
										int maxId = store.getNotificationIdPivot();
										
										List<NotificationItem> notifications = new ArrayList<NotificationItem>();

										NotificationWebService webService = new NotificationWebService(
												
												getSelf().getContext(), parser, settings, labels,
												
												new NotificationWebService.IdResolver(){
													@Override
													public int resolve(int id) {
														return resolver.resolveIcon(id);
													}
												}
												
										);
										
										// The two -1 arguments sit where PollingTask passes its
										// owner's icon and type overrides.
										webService.loadNotifications(file, store.getNotificationToken(), store.getNotificationIdDeviceAccount(), maxId, -1, -1, notifications);
										if(notifications.size() > 0){
											int m = 0;
											int size = notifications.size();
											for(; m < size; m++){
												NotificationItem myNotification = notifications.get(m);
												// Example: pivot 10 and loaded ids 11, 14, 12 give a
												// new pivot of 14.
												if(myNotification.getId() > maxId)
													maxId = myNotification.getId();
											}
											store.setNotificationIdPivot(maxId);
											owner.showNotifications(store.getNotificationToken(), store.getNotificationIdDeviceAccount(), target, notifications, notificationId);
										}
										
										
									}
								}
								
							}catch(Exception e){e.printStackTrace();}
						}
					}
				);
			thread.start();
		}catch(Exception e){e.printStackTrace();}
	}	
}
