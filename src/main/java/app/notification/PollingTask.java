/*
 * Periodic poll like DelayedTask, but it reports results to a PollingListener and posts them only
 * when enabled to. Each tick starts a new thread that acts only when the owner is enabled and
 * outside the stored sleep hours. It loads items newer than the stored id pivot with the owner's
 * current icon and type overrides, then advances the pivot. It then calls onUpdated, onItems and
 * showNotifications depending on what changed and on the two flags.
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

public class PollingTask extends ContextTask {
	public PollingScheduler.PollingListener listener;
	public File file;
	public Class<?> target;
	public NotificationPrefs store;
	public DataStore parser;
	public PollingScheduler owner;
	public Boolean itemsEnabled;
	public AppInfo settings;
	public LabelLoader labels;
	public Boolean notifyEnabled;
	public int notificationId;
	

	public PollingTask getSelf(){
		return this;
	}
	
	public PollingTask(File file, Class<?> target, DataStore parser, Context context, PollingScheduler owner,
			int notificationId, Boolean itemsEnabled, Boolean notifyEnabled, PollingScheduler.PollingListener listener, AppInfo settings, LabelLoader labels){
		super(context);
		this.file = file;
		this.target = target;
		this.parser = parser;
		this.store = new NotificationPrefs(context, settings);
		this.owner = owner;
		this.notificationId = notificationId;
		this.itemsEnabled = itemsEnabled;
		this.notifyEnabled = notifyEnabled;
		this.listener = listener;
		this.settings = settings;
		this.labels = labels;
	}
	@Override
	public void run(){
		try{
			Thread thread = new Thread(
					new Runnable()
					{
						public void run() {
							try{
								if(owner.isEnabled()){
									if(!store.isInSleepHours()){
										
										int maxId = store.getNotificationIdPivot();
										// Set only when some loaded id exceeds the pivot read
										// before loading.
										Boolean different = false;
										
										List<NotificationItem> notifications = new ArrayList<NotificationItem>();

										NotificationWebService webService = new NotificationWebService(getSelf().getContext(), parser, settings, labels, 
												
												new NotificationWebService.IdResolver(){
													@Override
													public int resolve(int id) {
														return listener.resolveIcon(id);
													}
												}
												
										);
																				
										// Icon ids in the response go through listener.resolveIcon
										// via the IdResolver above.
										webService.loadNotifications(file, store.getNotificationToken(), store.getNotificationIdDeviceAccount(), maxId, owner.getIconOverride(), owner.getTypeOverride(), notifications);
										
										if(notifications.size() > 0){
											int m = 0;
											int size = notifications.size();
											for(; m < size; m++){
												NotificationItem myNotification = notifications.get(m);
												if(myNotification.getId() > maxId){
													maxId = myNotification.getId();
													different = true;
												}
											}
											store.setNotificationIdPivot(maxId);

											// Example: pivot 20 and loaded ids 18 and 20 leave the
											// pivot at 20 and skip onUpdated, yet the items still
											// go to onItems and are posted when those flags are
											// set.
											if(different){
												listener.onUpdated();
											}
											
											// itemsEnabled and notifyEnabled are Boolean objects
											// unboxed here; a null one throws, and the catch below
											// ends this run.
											if(itemsEnabled && (notifications.size() > 0))
												listener.onItems(notifications);
											
											if(notifyEnabled){
												owner.showNotifications(store.getNotificationToken(), store.getNotificationIdDeviceAccount(), target, notifications, notificationId);
											}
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
