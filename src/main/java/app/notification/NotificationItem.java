/*
 * Notification record built from one XML element. Each child tag (ID, Title, Body, Image, IDType,
 * IDIcon, AdditionalData) is read from the first matching descendant's first text node through
 * DataStore.readValue. populate() then stores the values and keeps the icon only when it resolves
 * to an existing drawable.
 */
package app.notification;

import android.content.Context;

import app.data.DataStore;

import java.util.Date;

import org.w3c.dom.Element;

public class NotificationItem {
	public int id;
	public String title;	
	public String body;	
	public String image;
	public int idType;
	public int iconRes;
	public String additionalData;
	public IconResolver resolver;
	
	public String getAdditionalData() {
		return additionalData;
	}


	/**
	 * Each field is read in its own try block, so a missing tag, empty element or non-numeric
	 * number leaves that field at 0 or an empty string without affecting the others.
	 */
	public NotificationItem(Context context, DataStore parser, Element el, IconResolver resolver){
		int id = 0;
		try{
			id = Integer.parseInt(parser.readValue(el.getElementsByTagName("ID").item(0).getChildNodes().item(0).getNodeValue()));
		}catch(Exception e){}
		
		String title = "";
		try{
			title = parser.readValue(el.getElementsByTagName("Title").item(0).getChildNodes().item(0).getNodeValue());
		}catch(Exception e){}
		String body = "";
		try{
			body = parser.readValue(el.getElementsByTagName("Body").item(0).getChildNodes().item(0).getNodeValue());
		}catch(Exception e){}		
		
		String image = "";
		try{
			image = parser.readValue(el.getElementsByTagName("Image").item(0).getChildNodes().item(0).getNodeValue());
		}catch(Exception e){}			
		
		int idType = 0;
		try{
			idType = Integer.parseInt(parser.readValue(el.getElementsByTagName("IDType").item(0).getChildNodes().item(0).getNodeValue()));
		}catch(Exception e){}		
		
		int iconResource = 0;
		try{
			iconResource = Integer.parseInt(parser.readValue(el.getElementsByTagName("IDIcon").item(0).getChildNodes().item(0).getNodeValue()));
		}catch(Exception e){}		
		
		Date d = new Date();
		
		String additionalData = "";
		try{
			additionalData = parser.readValue(el.getElementsByTagName("AdditionalData").item(0).getChildNodes().item(0).getNodeValue());
		}catch(Exception e){}
		
		// Must be set before populate(), which calls the resolver to map the parsed icon id.
		this.resolver = resolver;
		
		populate(context, id, title, body, image, idType, iconResource, d, additionalData);
	}

	public int getId() {
		return id;
	}


	public String getTitle() {
		return title;
	}


	public String getBody() {
		return body;
	}

	public String getImage() {
		return image;
	}


	public int getIdType() {
		return idType;
	}


	public int getIconRes() {
		return iconRes;
	}

	public void populate(Context context, int id, String title, String body, String image, int idType, int iconRes,
			Date dateTime, String additionalData) {

		this.id = id;
		this.title = title;
		this.body = body;
		this.image = image;
		this.idType = idType;
		
		this.additionalData = additionalData;
		
		// iconRes stays 0 when the resolver returns zero or less, or when the resource lookup
		// below fails.
		int resolvedIconRes = resolver.resolveIcon(iconRes);
		
		if (resolvedIconRes > 0) {
			try {
				// throws if the resource id does not exist, leaving the icon unset
				context.getResources().getDrawable(resolvedIconRes);
				this.iconRes = resolvedIconRes;
			} catch (Exception e) {e.printStackTrace();}
		}

	}
	
	/**
	 * Maps the IDIcon value read from XML to a drawable resource id; results of zero or less mean
	 * no icon.
	 */
	public interface IconResolver{
		public int resolveIcon(int id);
	}
}
