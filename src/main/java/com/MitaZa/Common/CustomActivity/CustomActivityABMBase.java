/*
 * Drives a single-item load/save screen. onCreate sets a title-less layout and wires the
 * configured save button. It then builds a PollingScheduler, gives its store the token and
 * device-account id, asks the callback to restore state and starts loadData. Loading and saving
 * both run through LoadingTask: runTask delegates to the LoadSaveCallback, and onSuccess or
 * onFailure reports the outcome on screen. The callback must be set through setCallback before
 * onCreate, as the message subclass does in its constructor, because loading, saving and icon
 * lookups all call it.
 */
package com.MitaZa.Common.CustomActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import app.image.LoadingTask;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.notification.NotificationItem;
import app.notification.PollingScheduler;
import app.toast.ToastBase;

import java.util.List;

public class CustomActivityABMBase extends CustomActivityBase {

	/**
	 * Layout resource given to setContentView in onCreate; fixed at construction.
	 */
	public int layoutId;
	public LoadSaveCallback callback;
	public PollingScheduler dataManager;
	/**
	 * String resource id of the toast shown after a successful save, read from config once at
	 * construction.
	 */
	public int savedMessageId;
		
	public CustomActivityABMBase(int resId, ToastBase toast, AppInfo preferences, LabelLoader config, Boolean usePrivateKey) {
		super(toast, preferences, config, usePrivateKey);
		layoutId = resId;
		savedMessageId = config.getSavedMessageId();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// requestWindowFeature has to come before setContentView, because Android rejects
			// feature requests once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(layoutId);
			// The save button is optional: a layout with no view of the configured id simply gets
			// no save listener.
			if (findViewById(getConfig().getSaveButtonId()) != null)
			findViewById(getConfig().getSaveButtonId()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						triggerSave(CustomActivityABMBase.this);
					} catch (Exception ex) {}
				}
			});
			// Icon lookups from the scheduler are forwarded to the callback, the other listener
			// events do nothing, and onItems returns false.
			dataManager = new PollingScheduler(getActivity().getExternalFilesDir(null), this.getClass(), getBaseContext(), 
					getCipher(), 11, true, false, true, new PollingScheduler.PollingListener() {
				@Override
				public void onUpdated() {}
				@Override
				public void onNotification(String token, int idDeviceAccount, int id, int idType, String title, String body, int icon, String additionalData, int requestCode) {}
				@Override
				public int resolveIcon(int code) {
					return callback.resolveCode(code);
				}
				@Override
				public boolean onItems(List<NotificationItem> items) {
					return false;
				}}, getPreferences(), getConfig());
			// A missing token is stored as an empty string rather than null.
			getDataManager().getStore().setNotificationToken(getToken() == null ? "" : getToken());
			getDataManager().getStore().setNotificationIdDeviceAccount(getDeviceAccountId());
			// restoreState runs after setContentView so the callback can find its views, and
			// before loadData, which in the message subclass uses objects that restoreState
			// creates.
			if (callback != null)
				callback.restoreState(savedInstanceState);
			loadData();
		} catch(Exception ex) {
			ex.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static entry point for the save button listener; it just calls saveItem on the given
	 * activity.
	 */
	public static void triggerSave(final CustomActivityABMBase source) {
		source.saveItem();
	}
	
	public void setCallback(LoadSaveCallback in) {
		callback = in;
	}
	
	public PollingScheduler getDataManager() {
		return dataManager;
	}
	
	/**
	 * Each lifecycle hook starts, pauses, resumes or cancels the scheduler before it delegates to
	 * the superclass.
	 */
	@Override
	public void onStart() {
		getDataManager().start();
		super.onStart();
	}
		
	@Override
	public void onPause() {
		getDataManager().pause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		getDataManager().resume();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		getDataManager().cancel();
		super.onDestroy();
	}
	
	/**
	 * The callback's save runs inside a LoadingTask with the current token and device-account id,
	 * and only after checkAccess approves it.
	 */
	public final void saveItem() {
		try {
			if (callback.checkAccess(getToast())) {
				LoadingTask task = new LoadingTask(getActivity(), this, true, getConfig());
				task.setCallback(new LoadingTask.LoadingCallback() {
					@Override
					public boolean runTask() {
						// An exception thrown by save is turned into false, the same result as a
						// save that reports failure.
						boolean result = false;
						try {
							result = callback.save(getToken(), getDeviceAccountId());
						} catch (Exception ex) {
							ex.printStackTrace();
							return false;
						}
						if (!result)
							return false;
						return true;
					}
					@Override
					public void onSuccess() {
						// Shows the saved message, sets RESULT_OK for the caller and finishes the
						// screen.
						try {
							getToast().showSuccess(getBaseContext(), getResources().getString(savedMessageId), Toast.LENGTH_LONG);
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						} catch (Exception ex) {ex.printStackTrace();}
					}
					@Override
					public void onFailure() {
						getToast().showError(getBaseContext(), getResources().getString(getConfig().getErrorMessageId()), Toast.LENGTH_LONG);
					}
				});
				task.startLoading();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Runs callback.loadInBackground inside a LoadingTask, turning an exception into false.
	 */
	public void loadData() {
		try {
			LoadingTask task = new LoadingTask(getActivity(), getBaseContext(), true, getConfig());
			task.setCallback(new LoadingTask.LoadingCallback() {
				@Override
				public boolean runTask() {
					try {
						return callback.loadInBackground();
					} catch (Exception ex) {
						ex.printStackTrace(); 
					}
					return false;
				}
				@Override
				public void onSuccess() {
					try {
						callback.onLoadSuccess();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				@Override
				public void onFailure() {
					// A failed load shows the configured error message and closes the screen; an
					// exception while building the task also finishes it.
					getToast().showError(getBaseContext(), getResources().getString(getConfig().getErrorMessageId()), Toast.LENGTH_LONG);
					getActivity().finish();
				}
			});
			task.startLoading();
		} catch (Exception ex) {
			ex.printStackTrace();
			finish();
		}
	}
			
	/**
	 * Returns this, so anonymous inner classes can reach the activity.
	 */
	public CustomActivityABMBase getActivity() {
		return this;
	}
	
	/**
	 * Subclasses supply the screen's data work here: loadInBackground and save run in
	 * LoadingTask.runTask, checkAccess gates saveItem, restoreState runs once in onCreate, and
	 * resolveCode answers the scheduler's icon lookups.
	 */
	public interface LoadSaveCallback {
		Boolean loadInBackground();
		void onLoadSuccess();
		void restoreState(Bundle savedInstanceState);
		Boolean checkAccess(ToastBase toast);
		Boolean save(String token, int deviceAccountId);
		int resolveCode(int code);
	}
}
