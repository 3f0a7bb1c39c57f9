/*
 * Sends one contact message (title, body, email, phone) for a device account to the contact SOAP
 * service and reports whether it was accepted. addContact first asks the inherited response cache
 * to load cacheFile and builds the request only when that load fails. It then passes the same file
 * and token to callService and reads the Result of each child of WSContactCollection, succeeding
 * only when the decoded Result is 1.
 */
package app.deviceaccount;

import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.webservice.SoapClient;
import app.webservice.SoapToken;

import app.data.DataStore;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ContactService extends SoapClient {
	
	/**
	 * Attributes
	 */
	public static String urlTemplate = "http://www.appvendor.example/apps/mydead/contact/***";
	public static String urlPlaceholder = "***";
	public static String urlBase = "http://www.appvendor.example/apps/mydead/contact/";
	public static String serviceFile = "wscontact.asmx";
	
	
	/**
	 * Constructor
	 * 
     * @param cipher
	 */
	public ContactService (DataStore cipher) {
		
		/*
		 * Call Parent
		 */
		super(cipher, false, new AppConfig(), new ResourceIds());
		
	}
	

	/**
	 * Add an contact
	 * 
     * @param cacheFile
     * @param token
	 * @param idDeviceAccount
     * @param title
     * @param body
     * @param email
     * @param phone
	 */
	public boolean addContact (File cacheFile, String token, int idDeviceAccount, String title, String body, String email, String phone) {	
		
		// Starts at 0, so a collection with no children leaves the method returning false.
		int result = 0;
		
		try {
			
			/*
			 * Init technology
			 */
			SoapToken tokenId = new SoapToken (token);
			
			/*
			 * Initialize request if Needed
			 */
			if (getResponseCache().loadCache(cacheFile) == false) {
			
				/*
				 * Create reques
				 */
				initRequestWithSuffix (urlTemplate, ContactService.urlPlaceholder, ContactService.urlBase, ContactService.serviceFile, "Add");					;	
	
				/*
				 * Add all properties
				 */
				addObjectProperty("iToken", tokenId);
				addObjectProperty("iRemoteIP", getRemoteIp());
				addObjectProperty("iIDClientType", getClientType());
				// The account id is sent as its decimal string, e.g. 42 as "42", and passed
				// through the cipher like the text fields below.
				addObjectProperty("iIDDeviceAccount", getCipher().encode(Integer.toString(idDeviceAccount)));
				addObjectProperty("iTitle", getCipher().encode(title));
				addObjectProperty("iBody", getCipher().encode(body));
				addObjectProperty("iEmail", getCipher().encode(email));
				addObjectProperty("iPhone", getCipher().encode(phone));

			}
				
			/*
			 * Call the service
			 */
			Document xmlDocument = callService(cacheFile, tokenId);
			
			/*
			 * Process the result
			 */
			NodeList collectionContact = xmlDocument.getElementsByTagName("WSContactCollection").item(0).getChildNodes();
			int numberContacts = collectionContact.getLength();
			
			/*
			 * Extract the collection of contacts
			 */
			for (int a=0; a < numberContacts; a++) {
				
				Element element = (Element) collectionContact.item(a);
				
				try {						
					// Each child overwrites result, so only the last child decides; a missing or
					// undecodable Result resets it to 0, and children reading 1 then 2 give false.
					result = Integer.parseInt(getCipher().decode(element.getElementsByTagName("Result").item(0).getChildNodes().item(0).getNodeValue()));
				} catch (Exception ex) {
					result = 0;
				}

			}
			 
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a missing WSContactCollection or a child node that is not an
			// element, ends the call with false.
			return false;
		}
		
		if (result == 1) {
			return true;
		} else {
			return false;
		}
		
	}
}
