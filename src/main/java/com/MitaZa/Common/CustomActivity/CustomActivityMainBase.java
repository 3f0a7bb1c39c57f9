package com.MitaZa.Common.CustomActivity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.dialog.ActionDialog;
import app.dialog.ThreeButtonDialog;
import app.events.EventAdapter;
import app.image.LoadingTask;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.location.GeoPosition;
import app.notification.PollingScheduler;
import app.prefs.HuaweiPrefs;
import app.prefs.NotificationPrefs;
import app.prefs.UuidPrefs;
import app.toast.ToastBase;
import app.update.UpdateChecker;
import app.webservice.BaseWebService;
import app.webservice.LoginClient;

import java.util.UUID;

/**
 * Base of the main screen. It opens the session (a service token, the device id and the device
 * account) while the login bar shows, and offers the reconnection bar when that fails. It starts
 * the background service, polls notifications while the activity is open, and carries the
 * options bar (my data, about), the closing confirmation and the Huawei protected-apps prompt.
 * The subclass gets onRestore once the layout is set and onReady once the session exists.
 */
public class CustomActivityMainBase extends CustomActivityBase {

	public Boolean sharedFlag;
	public Class<?> splashClass;
	public Class<?> myDataClass;
	public Class<?> serviceClass;
	public EventAdapter adapter;
	public Boolean usesPosition;
	public BaseWebService deviceAccount;
	public PollingScheduler.PollingListener pollingListener;
	public PollingScheduler dataManager;
	public LifecycleCallbacks stateListener;
	/**
	 * HuaweiPrefs answers: 1 later (asked again on the next start), 2 never, 3 make.
	 */
	public static final int HUAWEI_LATER = 1, HUAWEI_NEVER = 2, HUAWEI_MAKE = 3;

	public CustomActivityMainBase(Boolean sharedFlag, ToastBase toast, AppInfo preferences, LabelLoader config, Boolean usePrivateKey) {
		super(toast, preferences, config, usePrivateKey);
		this.sharedFlag = sharedFlag;
	}

	public void configure(Class<?> splashClass, Class<?> myDataClass, Class<?> serviceClass, AppInfo preferences, LabelLoader config,
			EventAdapter adapter, boolean usesPosition, BaseWebService deviceAccount, PollingScheduler.PollingListener pollingListener) {
		this.splashClass = splashClass;
		this.myDataClass = myDataClass;
		this.serviceClass = serviceClass;
		this.preferences = preferences;
		this.config = config;
		this.adapter = adapter;
		this.usesPosition = usesPosition;
		this.deviceAccount = deviceAccount;
		this.pollingListener = pollingListener;
	}

	public void setStateListener(LifecycleCallbacks in) {
		stateListener = in;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(getConfig().getMainLayoutId());
			getConfig().setContext(this);
			findViewById(getConfig().getMenuId()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View options = findViewById(getConfig().getOptionsBarId());
					options.setVisibility(options.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			});
			findViewById(getConfig().getMyDataId()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					findViewById(getConfig().getOptionsBarId()).setVisibility(View.GONE);
					Intent intent = new Intent(getActivity(), myDataClass);
					intent.putExtra("token", getToken());
					intent.putExtra("idDeviceAccount", getDeviceAccountId());
					startActivity(intent);
				}
			});
			findViewById(getConfig().getAboutId()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					findViewById(getConfig().getOptionsBarId()).setVisibility(View.GONE);
					Intent intent = new Intent(getActivity(), splashClass);
					intent.putExtra("Detail", getString(getConfig().getSplashAboutDetailId()));
					startActivity(intent);
				}
			});
			findViewById(getConfig().getReconnectIconId()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startSession();
				}
			});
			if (stateListener != null)
				stateListener.onRestore(savedInstanceState);
			dataManager = new PollingScheduler(getExternalFilesDir(null), this.getClass(), getBaseContext(),
					getCipher(), 11, true, false, true, pollingListener, getPreferences(), getConfig());
			startService(new Intent(this, serviceClass));
			Bundle extras = getIntent().getExtras();
			// A tapped notification brings its extras here (NotificationScheduler.postNotification).
			if (extras != null && extras.containsKey("isNotification"))
				pollingListener.onNotification(extras.getString("token"), extras.getInt("idDeviceAccount"), extras.getInt("id"),
						extras.getInt("idType"), extras.getString("title"), extras.getString("detail"), extras.getInt("icon"),
						extras.getString("additionalData"), extras.getInt("requestCode"));
			startSession();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Signs in with the app's service user, then gets the device account of this device (its id is
	 * a random UUID kept on first run). Token and account id go to NotificationPrefs for the
	 * pollers. On success the subclass gets onReady and the update check runs once; on failure
	 * the reconnection bar shows and its icon starts over.
	 */
	public void startSession() {
		findViewById(getConfig().getReconnectionBarId()).setVisibility(View.GONE);
		findViewById(getConfig().getLoginBarId()).setVisibility(View.VISIBLE);
		LoadingTask task = new LoadingTask(getActivity(), this, false, getConfig());
		task.setCallback(new LoadingTask.LoadingCallback() {
			public String sessionToken;

			@Override
			public boolean runTask() {
				try {
					LoginClient login = new LoginClient(getCipher(), getPreferences(), getConfig());
					login.login(getExternalFilesDir(null), getString(getConfig().getLoginUserId()), getString(getConfig().getLoginPasswordId()));
					sessionToken = login.getToken();
					if (sessionToken == null)
						return false;
					UuidPrefs uuidPrefs = new UuidPrefs(getBaseContext(), getPreferences());
					if (uuidPrefs.getUuid().length() == 0)
						uuidPrefs.setUuid(UUID.randomUUID().toString());
					deviceAccount.setDeviceAccountId(0);
					deviceAccount.fetchRecord(getExternalFilesDir(null), getBaseContext(), sessionToken, uuidPrefs.getUuid(),
							getPreferences().getWebServiceVersion(), getPreferences());
					return deviceAccount.getDeviceAccountId() > 0;
				} catch (Exception ex) {
					ex.printStackTrace();
					return false;
				}
			}

			@Override
			public void onSuccess() {
				try {
					setToken(sessionToken);
					deviceAccountId = deviceAccount.getDeviceAccountId();
					NotificationPrefs notificationPrefs = new NotificationPrefs(getBaseContext(), getPreferences());
					notificationPrefs.setNotificationToken(getToken());
					notificationPrefs.setNotificationIdDeviceAccount(getDeviceAccountId());
					findViewById(getConfig().getLoginBarId()).setVisibility(View.GONE);
					if (stateListener != null)
						stateListener.onReady();
					new UpdateChecker(getActivity(), getBaseContext(), getPreferences(), getConfig()).checkForUpdate();
					checkHuawei();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onFailure() {
				findViewById(getConfig().getLoginBarId()).setVisibility(View.GONE);
				findViewById(getConfig().getReconnectionBarId()).setVisibility(View.VISIBLE);
			}
		});
		task.startLoading();
	}

	/**
	 * On a Huawei phone, apps left out of its protected-apps list are stopped in the background,
	 * so the user is asked once to add this one.
	 */
	public void checkHuawei() {
		final HuaweiPrefs huaweiPrefs = new HuaweiPrefs(getBaseContext(), getPreferences());
		if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || huaweiPrefs.getHuaweiCheckId() > HUAWEI_LATER)
			return;
		ThreeButtonDialog dialog = new ThreeButtonDialog(getActivity(), getConfig());
		dialog.setListener(new ThreeButtonDialog.ThreeButtonListener() {
			@Override
			public void onFirstAction() {
				huaweiPrefs.setHuaweiCheckId(HUAWEI_LATER);
			}
			@Override
			public void onSecondAction() {
				huaweiPrefs.setHuaweiCheckId(HUAWEI_NEVER);
			}
			@Override
			public void onThirdAction() {
				huaweiPrefs.setHuaweiCheckId(HUAWEI_MAKE);
				try {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
					startActivity(intent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		new ActionDialog(getActivity(), getString(getConfig().getAppNameId()), getString(getConfig().getClosingMessageId()), getConfig()).show();
	}

	@Override
	public void onStart() {
		dataManager.start();
		super.onStart();
	}

	@Override
	public void onPause() {
		dataManager.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		dataManager.resume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		dataManager.cancel();
		super.onDestroy();
	}

	public CustomActivityMainBase getActivity() {
		return this;
	}

	public BaseWebService getDeviceAccount() {
		return deviceAccount;
	}

	/**
	 * The position the sheets send: the last known one, or an empty position.
	 */
	public GeoPosition getLastPosition() {
		return GeoPosition.lastKnown(this);
	}

	/**
	 * The distance selector the sheets send; -1 is no distance.
	 */
	public int getDistanceSelector() {
		return -1;
	}

	/**
	 * The search filter the sheets send; the search text itself is stored by the service.
	 */
	public String getSearchFilter() {
		return "";
	}

	public interface LifecycleCallbacks {
		void onRestore(Bundle savedInstanceState);
		void onReady();
	}
}
