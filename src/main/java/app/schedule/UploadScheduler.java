package app.schedule;

import android.content.Context;

import app.data.DataStore;
import app.events.Event;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.notification.ContextTask;
import app.notification.NotificationScheduler;
import app.prefs.MessagePrefs;
import app.webservice.MessageWebService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one conversation in step with the message service. The credentials (token, both device
 * accounts and the pivot) live in MessagePrefs. The pivot is the first message id still to load:
 * every load starts there and moves it past the newest message it got. A timer, started here,
 * picks up new messages every 15 seconds and hands them to the listener; close() stops it.
 */
public class UploadScheduler extends NotificationScheduler {

	public File file;
	public MessagePrefs credentials;
	public MessageWebService webService;
	public UploadListener listener;

	public UploadScheduler(File file, Context context, DataStore parser, UploadListener listener, AppInfo settings, LabelLoader labels) {
		super(context, settings);
		this.file = file;
		this.listener = listener;
		this.credentials = new MessagePrefs(context, settings);
		this.webService = new MessageWebService(context, parser, settings, labels);
		schedule(new ContextTask(context) {
			@Override
			public void run() {
				try {
					List<Event> events = new ArrayList<Event>();
					syncRecords(UploadScheduler.this.file, events);
					if (isEnabled() && events.size() > 0)
						UploadScheduler.this.listener.onUploaded(events);
				} catch (Exception e) {e.printStackTrace();}
			}
		}, 15000, 15000);
	}

	public MessagePrefs getCredentials() {
		return credentials;
	}

	public void setPage(int page) {
		credentials.setMessageIdPivot(page);
	}

	public void setAccountId(int deviceAccountTo) {
		credentials.setMessageIdDeviceAccountTo(deviceAccountTo);
	}

	/**
	 * Loads the messages from the pivot on. The cached reply is dropped first, so each load asks
	 * the service.
	 */
	public synchronized void syncRecords(File file, List<Event> events) {
		webService.getResponseCache().remove(file, "WSMessage_getRecord");
		webService.loadMessages(file, credentials.getMessageToken(), credentials.getMessageIdDeviceAccount(), credentials.getMessageIdDeviceAccountTo(), credentials.getMessageIdPivot(), events);
		movePivot(events);
	}

	public synchronized void uploadLocatedRecords(File file, String message, double latitude, double longitude, double altitude, List<Event> events) {
		webService.addMessage(file, credentials.getMessageToken(), credentials.getMessageIdDeviceAccount(), credentials.getMessageIdDeviceAccountTo(), message, latitude, longitude, altitude, events);
		movePivot(events);
	}

	public final void movePivot(List<Event> events) {
		for (Event event : events)
			if (event.getId() >= credentials.getMessageIdPivot())
				credentials.setMessageIdPivot(event.getId() + 1);
	}

	public void close() {
		cancel();
	}

	public interface UploadListener {
		void onUploaded(List<Event> events);
	}
}
