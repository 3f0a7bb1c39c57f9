/*
 * Fetches notifications for a device account from the notification SOAP service and appends them
 * as NotificationItem objects to a list the caller supplies. Endpoint settings come from AppInfo's
 * notification entries, and the request is built only when the response cache does not load. Icons
 * are chosen through the IdResolver given at construction, which each item reaches through an
 * adapter.
 */
package app.webservice;

import android.content.Context;

import java.io.File;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.data.DataStore;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.notification.NotificationItem;

public class NotificationWebService extends SoapClient {

	public Context context;
	public String soapActionBase;
	public String serviceNamespace;
	public String servicePath;
	public String methodNameTemplate;
	public IdResolver idResolver;

	/**
	 * Supplies the int that each NotificationItem receives from resolveIcon for a notification id.
	 */
	public interface IdResolver{
		int resolve(int idNotification);
	}

	public NotificationWebService(Context context, DataStore cipher, AppInfo aSettings, LabelLoader messages, IdResolver resolver) {
		super(cipher, false, aSettings, messages);
		this.soapActionBase = aSettings.getNotificationUrlPattern();
		this.methodNameTemplate = aSettings.getNotificationUrlPlaceholder();
		this.serviceNamespace = aSettings.getNotificationUrlBase();
		this.servicePath = aSettings.getNotificationServiceFile();
		this.context = context;
		this.idResolver = resolver;
	}

	public void loadNotifications(File cachePath, String token, int deviceAccountId, int idLastRecord, int excludeFilter, int excludeId, List<NotificationItem> notifications) {
		try {

			SoapToken soapToken = new SoapToken(token);

			if (!this.getResponseCache().loadCache(cachePath)) {
				this.initRequestWithSuffix(this.soapActionBase, this.methodNameTemplate, this.serviceNamespace, this.servicePath, "Get_Record");
				this.addObjectProperty("iToken", soapToken);
				this.addProperty("iRemoteIP", this.getRemoteIp());
				this.addProperty("iIDClientType", this.getClientType());
				this.addProperty("iIDDeviceAccount", this.getCipher().encrypt(Integer.toString(deviceAccountId)));
				this.addProperty("iIDPivot", this.getCipher().encrypt(Integer.toString(idLastRecord)));
				this.addProperty("iExcludeIDType", this.getCipher().encrypt(Integer.toString(excludeFilter)));
				this.addProperty("iExcludeID", this.getCipher().encrypt(Integer.toString(excludeId)));
				this.addProperty("iIDLanguage", this.getLanguage());
			}

			NodeList list = this.callService(cachePath, soapToken).getElementsByTagName("WSNotificationCollection");
			NodeList items = list.item(0).getChildNodes();

			// The list is not cleared first, so repeated calls append to what it already holds.
			for (int i = 0; i < items.getLength(); i++) {
				Element child = (Element) items.item(i);
				// The adapter reads idResolver at each resolveIcon call, so replacing the field
				// later changes the icons for items already built.
				NotificationItem notification = new NotificationItem(context, this.getCipher(), child, new NotificationItem.IconResolver() {
					@Override
					public int resolveIcon(int idNotification) {
						return NotificationWebService.this.idResolver.resolve(idNotification);
					}
				});
				notifications.add(notification);
			}
		} catch (Exception ex) {
			// Errors are only printed; items appended before the failure stay in the list.
			ex.printStackTrace();
		}
	}
}
