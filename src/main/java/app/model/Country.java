package app.model;

import android.content.Context;

import app.data.DataStore;

import org.w3c.dom.Element;

/**
 * Built from one XML element whose ID and Description text values pass through the cipher's decode
 * before use.
 */
public class Country {

	/**
	 * Attributes
	 */
	public int id;
	public String description;
	
	
	/**
	 * Constructor
	 * 
	 * @param context
	 * @param cipher
	 * @param element
	 */
	public Country(Context context, DataStore cipher, Element element) {

		// Defaults stand if a tag is missing, has no text child, fails to decode or is not a
		// number: id 0, description "".
		int idCountry = 0;
		String descriptionCountry = "";
		
		try {
			idCountry = Integer.parseInt(cipher.decode(element.getElementsByTagName("ID").item(0).getChildNodes().item(0).getNodeValue()));
		} catch (Exception ex) {}
		
		// Parsed separately so a bad ID does not lose the description.
		try {
			descriptionCountry = cipher.decode(element.getElementsByTagName("Description").item(0).getChildNodes().item(0).getNodeValue());
		} catch (Exception ex) {}

		/*
		 * Init the objects
		 */
		setValues(context, idCountry, descriptionCountry);
		
	}
	

	/**
	 * Init the objects
	 * 
     * @param context
     * @param id
     * @param description
	 */
	public final void setValues(Context context, int id, String description) {
		
		/*
		 * Init the objects
		 */
		this.id = id;
		this.description = description;
		
	}

	
	/**
	 * Return the ID
	 * 
	 * @return id
	 */
	public int getId() {
		return id;
	}


	/**
	 * Return the description
	 * 
	 * @return description
	 */
	public String getDescription() {
		return description;
	}


}
