package com.MitaZa.Common.CustomService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.data.DataStore;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.location.GeoPosition;
import app.notification.DelayedScheduler;
import app.prefs.NotificationPrefs;
import app.webservice.BaseWebService;

/**
 * Background service that polls the notification service with the token and device account the
 * main screen stored in NotificationPrefs, and posts what arrives as notifications that open the
 * configured target. When started it also sends the last known position, if there is one, to the
 * device account service. Its cipher and resources work from the constructor on.
 */
public class CustomServiceBase extends Service {

	public int notificationId;
	public Boolean running;
	public AppInfo settings;
	public LabelLoader stringResources;
	public DataStore secureStorage;
	public BaseWebService deviceAccount;
	public DelayedScheduler.DelayedIconResolver resolver;
	public Class<?> target;
	public DelayedScheduler scheduler;

	public CustomServiceBase(int notificationId, Boolean running, AppInfo settings, LabelLoader stringResources, Boolean usePrivateKey) {
		this.notificationId = notificationId;
		this.running = running;
		this.settings = settings;
		this.stringResources = stringResources;
		this.secureStorage = new DataStore(settings.getKey(), DataStore.Algorithm.AES128, usePrivateKey);
	}

	public void configure(BaseWebService deviceAccount, DelayedScheduler.DelayedIconResolver resolver, Class<?> target) {
		this.deviceAccount = deviceAccount;
		this.resolver = resolver;
		this.target = target;
	}

	public DataStore getSecureStorage() {
		return secureStorage;
	}

	public LabelLoader getStringResources() {
		return stringResources;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (scheduler == null) {
				getStringResources().setContext(this);
				scheduler = new DelayedScheduler(getExternalFilesDir(null), target, this, getSecureStorage(), notificationId, true,
						resolver, settings, getStringResources());
			}
			sendPosition();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return START_STICKY;
	}

	public void sendPosition() {
		final GeoPosition position = GeoPosition.lastKnown(this);
		if (!position.hasPosition())
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NotificationPrefs prefs = new NotificationPrefs(CustomServiceBase.this, settings);
					// DeviceAccountService reads its three coordinates as latitude, longitude, altitude.
					deviceAccount.savePosition(getExternalFilesDir(null), prefs.getNotificationToken(),
							prefs.getNotificationIdDeviceAccount(), position.latitude, position.longitude, position.altitude);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		if (scheduler != null)
			scheduler.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
