/*
 * Calls the message SOAP service to fetch or post messages for a device account, and turns the
 * returned WSMessageCollection into Event objects in a list the caller supplies. Endpoint parts
 * come from AppInfo, and initRequestWithSuffix swaps the method suffix into each placeholder. Each
 * call first asks the response cache; only when that reports false is a request built. callService
 * then uses cached text or the network, depending on whether the cache ended up loaded. Ids,
 * message text and coordinates are encrypted with the shared DataStore before sending.
 */
package app.webservice;

import android.content.Context;

import java.io.File;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.data.DataStore;
import app.events.Event;
import app.info.AppInfo;
import app.info.LabelLoader;

public class MessageWebService extends SoapClient {

	public Context context;
	public String soapActionBase;
	public String serviceNamespace;
	public String servicePath;
	public String methodNameTemplate;

	public MessageWebService(Context context, DataStore cipher, AppInfo aSettings, LabelLoader messages) {
		super(cipher, false, aSettings, messages);
		this.soapActionBase = aSettings.getMessageUrlPattern();
		this.methodNameTemplate = aSettings.getMessageUrlPlaceholder();
		this.serviceNamespace = aSettings.getMessageUrlBase();
		this.servicePath = aSettings.getMessageServiceFile();
		this.context = context;
	}

	public void loadMessages(File cachePath, String token, int deviceAccountId, int deviceAccountTo, int idLastRecord, List<Event> events) {

		try{

			SoapToken soapToken = new SoapToken(token);

			if(!this.getResponseCache().loadCacheEntry(cachePath, "WSMessage_getRecord", true, 120, false, true)){
				this.initRequestWithSuffix(this.soapActionBase, this.methodNameTemplate, this.serviceNamespace, this.servicePath, "Get_Record");
				// initRequestWithSuffix must run first: it creates the SoapObject these properties
				// join, and it sets the encrypted values that getRemoteIp and getClientType
				// return.
				this.addObjectProperty("iToken", soapToken);
				this.addProperty("iRemoteIP", this.getRemoteIp());
				this.addProperty("iIDClientType", this.getClientType());
				this.addProperty("iIDDeviceAccount", this.getCipher().encrypt(Integer.toString(deviceAccountId)));
				this.addProperty("iIDDeviceAccountTo", this.getCipher().encrypt(Integer.toString(deviceAccountTo)));
				this.addProperty("iIDPivot", this.getCipher().encrypt(Integer.toString(idLastRecord)));
				this.addProperty("iIDLanguage", this.getLanguage());
			}

			// Only the first WSMessageCollection element is read; each of its child nodes is cast
			// to Element and becomes one Event carrying the cache age in minutes.
			NodeList list = this.callService(cachePath, soapToken).getElementsByTagName("WSMessageCollection");
			NodeList items = list.item(0).getChildNodes();

			// The list is emptied only after a response was parsed; an exception during the loop
			// is swallowed and leaves only the events built so far.
			events.clear();
			for(int i = 0; i<items.getLength(); i++){
				Element child = (Element) items.item(i);
				Event event = new Event(context, this.getCipher(), child, this.getResponseCache().getAgeMinutes());
				events.add(event);
			}
		}
		catch(Exception ex){

		}
	}

	/**
	 * Sends a message and replaces the list with the returned collection; a failure leaves it
	 * unchanged and is thrown on to the caller.
	 */
	public void addMessage(File cachePath, String token, int deviceAccountId, int deviceAccountTo, String message, double latitude, double longitude, double altitude, List<Event> events) {

		try{

			SoapToken soapToken = new SoapToken(token);

			if(!this.getResponseCache().loadCache(cachePath)){
				this.initRequestWithSuffix(this.soapActionBase, this.methodNameTemplate, this.serviceNamespace, this.servicePath, "Add");
				this.addObjectProperty("iToken", soapToken);
				this.addProperty("iRemoteIP", this.getRemoteIp());
				this.addProperty("iIDClientType", this.getClientType());
				this.addProperty("iIDDeviceAccount", this.getCipher().encrypt(Integer.toString(deviceAccountId)));
				this.addProperty("iIDDeviceAccountTo", this.getCipher().encrypt(Integer.toString(deviceAccountTo)));
				this.addProperty("iMessage", this.getCipher().encrypt(message));
				this.addProperty("iPosLatitude", this.getCipher().encrypt(Double.toString(latitude)));
				this.addProperty("iPosLongitude", this.getCipher().encrypt(Double.toString(longitude)));
				this.addProperty("iPosAltitude", this.getCipher().encrypt(Double.toString(altitude)));
			}

			NodeList list = this.callService(cachePath, soapToken).getElementsByTagName("WSMessageCollection");
			NodeList items = list.item(0).getChildNodes();

			// An exception after this clear leaves only the events added before it.
			events.clear();
			for(int i = 0; i<items.getLength(); i++){
				Element child = (Element) items.item(i);
				Event event = new Event(context, this.getCipher(), child, this.getResponseCache().getAgeMinutes());
				events.add(event);
			}
		}
		catch(Exception ex){
			// Wrapped as an unchecked exception, so the method signature needs no throws clause.
			throw new RuntimeException(ex);
		}
	}
}
